/*
 * Builds the editing panel for a DownloadFile action, with protocol radio buttons, URL, user name,
 * password, port, file size, destination folder and path, an indeterminate-dialog option and a
 * do-not-uninstall option. The constructor creates the widgets, places them row by row, registers
 * listeners, then syncs the two checkboxes from a fresh DownloadFile. setup() then binds the panel
 * to the action returned by aa() and fills the widgets from its protocol code (1 FTP, 2 HTTP, 3
 * SFTP, 4 the radio held in anonymousFtpRadio). Radio clicks change that code and reload the
 * per-protocol values, while text edits are routed to per-protocol property names by whichever
 * radio is selected at that moment. The shared downloadAction field is replaced by setup() and
 * refreshSourceFields(), so every handler works on the most recently bound action.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.DownloadFile;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import unnamed.ZeroGad;
import unnamed.ZeroGbe;
import unnamed.ZeroGdd;
import unnamed.ZeroGdu;
import unnamed.ZeroGhy;
import unnamed.ZeroGjd;
import unnamed.ZeroGnj;
import unnamed.ZeroGnp;
import unnamed.ZeroGns;
import unnamed.ZeroGnt;
import unnamed.ZeroGnv;
import unnamed.ZeroGo3;
import unnamed.ZeroGt6;
import unnamed.ZeroGxk;

/**
 * Listens to its own radios and checkboxes as an ActionListener, to the folder chooser as an
 * ItemListener, and to the text fields through the ZeroGns callback a(ZeroGxk).
 */
public class ADownloadFile extends ActionDashboard implements ActionListener, ItemListener, ZeroGns {
    private ZeroGdu sourceLabel;
    private ZeroGhy ftpRadio;
    private ZeroGdu urlLabel;
    private ZeroGnp urlField;
    private ZeroGhy httpRadio;
    private ButtonGroup protocolGroup;
    private ZeroGdu destinationLabel;
    private ZeroGnp destinationField;
    /**
     * Starts as a new DownloadFile so the constructor's sync calls have values to read, and is
     * replaced by the edited action in setup() and refreshSourceFields().
     */
    private DownloadFile downloadAction;
    private JLabel spacerLabel;
    private ZeroGhy sftpRadio;
    private ZeroGdu usernameLabel;
    private ZeroGnp usernameField;
    private ZeroGdu passwordLabel;
    private ZeroGt6 passwordField;
    private ZeroGhy ftpsRadio;
    private ZeroGhy anonymousFtpRadio;
    private ZeroGdu protocolLabel;
    /**
     * Enabled only while showIndeterminateCheckBox is selected; the checkbox listener and
     * updateIndeterminateControls() keep the two in step.
     */
    public ZeroGnp indeterminateDialogField;
    public ZeroGnt showIndeterminateCheckBox;
    private ZeroGdu portLabel;
    private ZeroGnp portField;
    /**
     * Shows the inverse of the action's shouldUninstall flag, so a ticked box means
     * setShouldUninstall(false).
     */
    public ZeroGnt doNotUninstallCheckBox = null;
    private ZeroGdu destinationFolderLabel;
    private ZeroGdu pathLabel;
    private ZeroGnp pathField;
    private ZeroGdu fileSizeLabel;
    private ZeroGnp fileSizeField;
    public ZeroGo3 folderChooser;

    /**
     * Calls its setup steps in a fixed order. Components must exist before layout and listener
     * registration, and the checkbox syncs run last because they read from widgets and
     * downloadAction, which are both already built at that point.
     */
    public ADownloadFile() {
        super(DownloadFile.al);
        this.downloadAction = new DownloadFile();
        this.setFont(ZeroGjd.a);
        this.createComponents();
        this.layoutComponents();
        this.addListeners();
        this.updateIndeterminateControls();
        this.updateUninstallCheckBox();
        ZeroGnv.a(super.b);
    }

    private void createComponents() {
        this.protocolGroup = new ButtonGroup();
        this.protocolGroup.add(this.ftpRadio);
        this.protocolGroup.add(this.httpRadio);
        this.protocolGroup.add(this.sftpRadio);
        this.protocolGroup.add(this.ftpsRadio);
        this.protocolGroup.add(this.anonymousFtpRadio);
        // Both FTP and SFTP start selected here; setup() and actionPerformed() later clear every
        // other radio explicitly, so the selection shown depends on those calls and not on these
        // constructor flags.
        this.ftpRadio = new ZeroGhy(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.ftp.name"), true);
        this.httpRadio = new ZeroGhy(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.http.name"), false);
        this.sftpRadio = new ZeroGhy(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.sftp.name"), true);
        this.anonymousFtpRadio = new ZeroGhy(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.ftps.name"), true);

        this.sourceLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.name"), 2);
        this.protocolLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.ftp.url.protocol"));
        this.urlLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.ftp.url.name"));
        this.urlField = new ZeroGnp();
        this.destinationLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.destination.name"));
        this.destinationField = new ZeroGnp();
        this.usernameLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.sftp.username"));
        this.usernameField = new ZeroGnp(20);
        this.passwordLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.sftp.password"));
        this.passwordField = new ZeroGt6();
        this.portLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.port"));
        this.portField = new ZeroGnp(5);
        this.indeterminateDialogField = new ZeroGnp();
        this.showIndeterminateCheckBox = new ZeroGnt(IAResourceBundle.getValue("Designer.action.customizer.showIndeterminate"));
        this.spacerLabel = new JLabel("  ");
        // Seeds the port from the default action's j() so the field is not empty before setup()
        // binds the real action.
        this.portField.setText(this.downloadAction.j());
        // User name and password start disabled and are enabled only when setup() or a radio click
        // picks protocol 1, 3 or 4 (user name stays disabled for 4).
        this.usernameField.setEnabled(false);
        this.passwordField.setEnabled(false);

        //destination

        this.destinationFolderLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.Customizer.destination"));
        this.pathLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.Customizer.path"));
        this.pathField = new ZeroGnp(40);
        // The path is display-only here; it is filled from getDestinationPath() in setup() and has
        // no listener in addListeners().
        this.pathField.setEditable(false);
        this.folderChooser = ZeroGnj.b_2();
        this.folderChooser.b(139023);

        this.doNotUninstallCheckBox = new ZeroGnt(IAResourceBundle.getValue("Designer.Customizer.doNotUninstall"));

        this.fileSizeLabel = new ZeroGdu(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.fileSize"));
        this.fileSizeField = new ZeroGnp(8);
    }

    /**
     * Places the widgets in rows: the four protocol radios share one sub-panel, and the labelled
     * fields follow row by row down to the do-not-uninstall checkbox.
     */
    private void layoutComponents() {
        // n is the row counter, passed as the third argument to every super.b.a call; each ++n
        // starts the next row, so inserting a row only needs another increment at the right point.
        int n = 0;
        // Sub-panel that holds the four radios in columns 0 to 3 of its own first row; it is
        // placed as a single cell spanning three columns next to protocolLabel.
        ZeroGdd s = new ZeroGdd();
        s.a(this.ftpRadio, 0, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        s.a(this.httpRadio, 1, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        s.a(this.sftpRadio, 2, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        s.a(this.anonymousFtpRadio, 3, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        super.b.a(this.sourceLabel, 0, n, 0, 1, 2, new Insets(5, 10, 0, 10), 17, 1.0, 0.0);
        ++n;
        super.b.a(this.protocolLabel, 0, n, 1, 1, 0, new Insets(5, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(s, 1, n, 3, 1, 0, new Insets(5, 5, 0, 0), 17, 1.0, 0.0);
        ++n;
        super.b.a(this.urlLabel, 0, n, 1, 1, 0, new Insets(5, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(this.urlField, 1, n, 3, 1, 2, new Insets(5, 5, 0, 10), 17, 1.0, 0.0);
        ++n;
        super.b.a(this.usernameLabel, 0, n, 1, 1, 0, new Insets(5, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(this.usernameField, 1, n, 1, 1, 2, new Insets(5, 5, 0, 10), 17, 0.5, 0.0);
        super.b.a(this.passwordLabel, 2, n, 1, 1, 0, new Insets(5, 20, 0, 10), 17, 0.0, 0.0);
        super.b.a(this.passwordField, 3, n, 1, 1, 2, new Insets(5, 0, 0, 10), 17, 0.5, 0.0);

        ++n;
        super.b.a(this.portLabel, 0, n, 1, 1, 0, new Insets(5, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(this.portField, 1, n, 1, 1, 0, new Insets(3, 5, 0, 50), 17, 0.5, 0.0);
        super.b.a(this.fileSizeLabel, 2, n, 1, 1, 0, new Insets(5, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(this.fileSizeField, 3, n, 1, 1, 0, new Insets(5, 0, 0, 10), 17, 0.5, 0.0);

        // destination
        ++n;
        super.b.a(this.destinationFolderLabel, 0, n, 0, 1, 0, new Insets(10, 10, 0, 10), 17, 0.0, 0.0);

        ++n;
        super.b.a(this.pathLabel, 0, n, 1, 1, 0, new Insets(3, 20, 0, 0), 17, 0.0, 0.0);
        super.b.a(this.folderChooser, 1, n, 1, 1, 2, new Insets(3, 5, 0, 0), 17, 0.5, 0.0);
        super.b.a(this.pathField, 2, n, 2, 1, 0, new Insets(5, 5, 0, 10), 17, 0.5, 0.0);

        ++n;
        super.b.a(this.showIndeterminateCheckBox, 0, n, 1, 1, 0, new Insets(5, 10, 0, 20), 17, 0.0, 0.0);
        super.b.a(this.indeterminateDialogField, 1, n, 0, 1, 2, new Insets(5, 5, 0, 10), 17, 1.0, 0.0);

        ++n;
        super.b.a(this.doNotUninstallCheckBox, 0, n, 1, 1, 0, new Insets(5, 10, 0, 20), 17, 0.0, 0.0);

    }

    /**
     * Radios and the folder chooser report to this object. Text fields register through a(this),
     * which brings their edits into a(ZeroGxk). The two checkboxes use inline listeners that write
     * straight to the action.
     */
    private void addListeners() {
        this.ftpRadio.addActionListener(this);
        this.urlField.a(this);
        this.httpRadio.addActionListener(this);
        this.sftpRadio.addActionListener(this);
        this.anonymousFtpRadio.addActionListener(this);
        this.destinationField.a(this);
        this.usernameField.a(this);
        this.indeterminateDialogField.a(this);
        this.portField.a(this);
        this.passwordField.a(this);
        this.fileSizeField.a(this);
        // Goes through getDownloadFile() so it always writes to the action bound at click time,
        // not the one that existed when the listener was added.
        this.doNotUninstallCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                ADownloadFile.getDownloadFile(ADownloadFile.this).setShouldUninstall(!ADownloadFile.this.doNotUninstallCheckBox.isSelected());
            }
        });
        this.folderChooser.addItemListener(this);
        // Stores the flag and then enables or disables the text field to match. The text itself is
        // stored only when the field reports an edit to a(ZeroGxk).
        this.showIndeterminateCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                ADownloadFile.getDownloadFile(ADownloadFile.this).setShowIndeterminateDialog(ADownloadFile.this.showIndeterminateCheckBox.isSelected());
                ADownloadFile.this.indeterminateDialogField.setEnabled(ADownloadFile.this.showIndeterminateCheckBox.isSelected());
            }
        });
    }

    /**
     * Must run after the bound action is available from aa(). It fills radios, port, file size,
     * checkboxes, credentials enablement and destination, then refreshSourceFields() fills URL,
     * user name, password and port from the action.
     */
    public void setup() {
        // The cast throws ClassCastException if aa() returns anything other than a DownloadFile.
        this.downloadAction = (DownloadFile) this.aa();

        this.downloadAction.g();
        // A code outside 1 to 4 matches no branch below, so the radios keep their earlier state
        // and the credential fields are not enabled.
        short protocolType = this.downloadAction.getProtocol();
        if (protocolType == 1) {
            this.ftpRadio.setSelected(true);
            this.httpRadio.setSelected(false);
            this.sftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(false);
        } else if (protocolType == 2) {
            this.httpRadio.setSelected(true);
            this.ftpRadio.setSelected(false);
            this.sftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(false);
            this.usernameField.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.usernameField.setText("");
            this.passwordField.setText("");
        } else if (protocolType == 3) {
            this.httpRadio.setSelected(false);
            this.ftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(false);
            this.sftpRadio.setSelected(true);
        } else if (protocolType == 4) {
            this.httpRadio.setSelected(false);
            this.ftpRadio.setSelected(false);
            this.sftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(true);
        }

        this.portField.setText(this.downloadAction.j());
        this.fileSizeField.setText(this.downloadAction.l());
        this.updateIndeterminateControls();

        this.updateUninstallCheckBox();
        // Runs after the radio selection so enablement matches the chosen protocol. For example,
        // code 4 enables only the password field and code 3 enables both.
        if (protocolType == 1 || protocolType == 3 || protocolType == 4) {
            if (protocolType == 4) {
                this.usernameField.setEnabled(false);
            } else {
                this.usernameField.setEnabled(true);
            }
            this.passwordField.setEnabled(true);
        }

        // Sets the chooser from the stored folder. The itemStateChanged handler ignores a folder
        // equal by reference to the stored one, so this does not record a new destination for the
        // same object.
        this.folderChooser.c(this.downloadAction.getDestinationFolder());
        this.pathField.setText(this.downloadAction.getDestinationPath());

        // Utility method which will fill the source data elements
        this.refreshSourceFields();

    }

    /**
     * Handles clicks on the four protocol radios. It stores the new code, forces exactly one radio
     * selected, fills port and file size for that protocol, sets credential enablement, and
     * reloads URL and credentials through loadFieldsForSource().
     */
    public void actionPerformed(ActionEvent event) {
        // The cast assumes every registered source is a Component; any other source would throw
        // ClassCastException here.
        Component source = (Component) event.getSource();
        if (source == this.ftpRadio) {
            this.downloadAction.setProtocol((short) 1);
            this.httpRadio.setSelected(false);
            this.sftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(false);
            this.ftpRadio.setSelected(true);

            // Each protocol keeps its own port and file size in the action, so switching radios
            // swaps the shown values. For example, going from FTP to HTTP replaces the port text
            // with getPortForHttp().
            this.portField.setText(this.downloadAction.getPortForFtp());
            this.fileSizeField.setText(this.downloadAction.getFileSizeForFtp());
        } else if (source == this.httpRadio) {
            this.downloadAction.setProtocol((short) 2);
            this.ftpRadio.setSelected(false);
            this.sftpRadio.setSelected(false);
            this.anonymousFtpRadio.setSelected(false);
            this.httpRadio.setSelected(true);

            this.portField.setText(this.downloadAction.getPortForHttp());
            this.fileSizeField.setText(this.downloadAction.getFileSizeForHttp());

        }else if(source == this.sftpRadio) {
          this.downloadAction.setProtocol((short) 3);
          this.httpRadio.setSelected(false);
          this.ftpRadio.setSelected(false);
          this.anonymousFtpRadio.setSelected(false);
          this.sftpRadio.setSelected(true);
          this.portField.setText(this.downloadAction.getPortForSftp());
          this.fileSizeField.setText(this.downloadAction.getFileSizeForSftp());
        }else if(source == this.anonymousFtpRadio) {
          this.downloadAction.setProtocol((short) 4);
          this.httpRadio.setSelected(false);
          this.ftpRadio.setSelected(false);
          this.sftpRadio.setSelected(false);
          this.anonymousFtpRadio.setSelected(true);
          this.portField.setText(this.downloadAction.getPortForAnonymousFtp());
          this.fileSizeField.setText(this.downloadAction.getFileSizeForAnonymousFtp());
       }
        // Any other source, including a click on the do-not-uninstall or indeterminate checkbox,
        // reaches the else branch and clears and disables both credential fields.
        if(source == this.ftpRadio || source == this.anonymousFtpRadio || source == this.sftpRadio) {
          if(source == this.anonymousFtpRadio) {
            this.usernameField.setEnabled(false);
          }else {
            this.usernameField.setEnabled(true);
          }
          this.passwordField.setEnabled(true);
        }else {
            this.usernameField.setText("");
            this.passwordField.setText("");
            this.usernameField.setEnabled(false);
            this.passwordField.setEnabled(false);
        }
        
        // Reports the change as the "protocol" property with a null old value and the new code
        // boxed as a Short, the same argument shape used for the text-field edits.
        this.a((DownloadFile) super.i, "protocol", null, new Short(this.downloadAction.getProtocol()));
       
        // Runs after the credential fields are cleared or enabled, so for HTTP the fields stay
        // empty: loadFieldsForSource() writes no user name or password for the HTTP radio.
        this.loadFieldsForSource(source);
    }

    /**
     * Copies the action's indeterminate flag and text into the checkbox and field, and enables the
     * field only when the flag is set.
     */
    private void updateIndeterminateControls() {
        this.showIndeterminateCheckBox.setSelected(this.downloadAction.getShowIndeterminateDialog());
        this.indeterminateDialogField.setText(this.downloadAction.getIndeterminateDialogText());
        this.indeterminateDialogField.setEnabled(this.downloadAction.getShowIndeterminateDialog());
    }

    private void updateUninstallCheckBox() {
        this.doNotUninstallCheckBox.setSelected(!this.downloadAction.getShouldUninstall());
    }

    /**
     * Called for edits in the registered text fields. The protocol branch is chosen by which radio
     * is selected, not by which field fired, and then the field decides the property name.
     */
    public void a(ZeroGxk event) {
        Component source = (Component) event.getSource();
        // For example, with the SFTP radio selected, an edit in urlField goes to "urlForSftp" and
        // setUrlForSftp(). The same edit under HTTP goes to "urlForHttp". HTTP has no user name or
        // password branch, so edits in those fields are not stored while HTTP is selected.
        if (this.ftpRadio.isSelected()) {
            if (source == this.urlField) {
                this.a((DownloadFile) super.i, "urlForFtp", null, this.urlField.getText().trim());
                this.downloadAction.setUrlForFtp(this.urlField.getText().trim());
                this.urlField.setForeground(ZeroGbe.f());
                b();
            } else if (source == this.usernameField) {
                this.a((DownloadFile) super.i, "userNameForFtp", null, this.usernameField.getText().trim());
                this.downloadAction.setUserNameForFtp(this.usernameField.getText().trim());
            } else if (source == this.passwordField) {
                // The password text is passed through ZeroGad.a with ab() and trimmed before it is
                // stored. loadFieldsForSource() applies ZeroGad.b with the same ab() when it shows
                // a stored password again.
                this.a((DownloadFile) super.i, "passwordForFtp", null, ((String) ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
                this.downloadAction.setPasswordForFtp(((String) ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
            } else if (source == this.portField) {
                this.a((DownloadFile) super.i, "portForFtp", null, this.portField.getText().trim());
                // The field's trimmed text goes only to the a(...) call; this setter call passes
                // back the value already returned by getPortForFtp().
                this.downloadAction.setPortForFtp(this.downloadAction.getPortForFtp());
            } else if (source == this.fileSizeField) {
                this.a((DownloadFile) super.i, "fileSizeForFtp", null, this.fileSizeField.getText().trim());
                this.downloadAction.setFileSizeForFtp(this.downloadAction.getFileSizeForFtp());
            }
        } else if (this.httpRadio.isSelected()) {
            if (source == this.urlField) {
                this.a((DownloadFile) super.i, "urlForHttp", null, this.urlField.getText().trim());
                this.downloadAction.setUrlForHttp(this.urlField.getText().trim());
                this.urlField.setForeground(ZeroGbe.f());
                b();
            } else if (source == this.portField) {
                this.a((DownloadFile) super.i, "portForHttp", null, this.portField.getText().trim());
                this.downloadAction.setPortForHttp(this.downloadAction.getPortForHttp());
            } else if (source == this.fileSizeField) {
                this.a((DownloadFile) super.i, "fileSizeForHttp", null, this.fileSizeField.getText().trim());
                this.downloadAction.setFileSizeForHttp(this.downloadAction.getFileSizeForHttp());
            }
        }else if(sftpRadio.isSelected()) {
          if(source == this.urlField) {
            this.a((DownloadFile)super.i, "urlForSftp", null, this.urlField.getText().trim());
            this.downloadAction.setUrlForSftp(this.urlField.getText().trim());
            this.urlField.setForeground(ZeroGbe.f());
            this.b();
          }else if(source == this.usernameField) {
            this.a((DownloadFile)super.i, "userNameForSftp", null, this.usernameField.getText().trim());
            this.downloadAction.setUserNameForSftp(this.usernameField.getText().trim());
          }else if(source == this.passwordField) {
            this.a((DownloadFile)super.i, "passwordForSftp", null, ((String)ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
            this.downloadAction.setPasswordForSftp(((String)ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
          }else if(source == this.portField) {
            this.a((DownloadFile)super.i, "portForSftp", null, this.portField.getText().trim());
            this.downloadAction.setPortForSftp(this.downloadAction.getPortForSftp());
          }else if(source == this.fileSizeField) {
            this.a((DownloadFile)super.i, "fileSizeForSftp", null, this.fileSizeField.getText().trim());
            this.downloadAction.setFileSizeForSftp(this.downloadAction.getFileSizeForSftp());
          }
        }else if (anonymousFtpRadio.isSelected()) {
          if(source == this.urlField) {
            this.a((DownloadFile)super.i, "urlForAnonymousFtp", null, this.urlField.getText().trim());
            this.downloadAction.setUrlForAnonymousFtp(this.urlField.getText().trim());
            this.urlField.setForeground(ZeroGbe.f());
            this.b();
          } else if(source == this.passwordField) {
            this.a((DownloadFile)super.i, "passwordForAnonymousFtp", null, ((String)ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
            this.downloadAction.setPasswordForAnonymousFtp(((String)ZeroGad.a(this.passwordField.getText(), this.ab())).trim());
          } else if(source == this.portField) {
            this.a((DownloadFile)super.i, "portForAnonymousFtp", null, this.portField.getText().trim());
            this.downloadAction.setPortForAnonymousFtp(this.downloadAction.getPortForAnonymousFtp());
          } else if(source == this.fileSizeField) {
            this.a((DownloadFile)super.i, "fileSizeForAnonymousFtp", null, this.fileSizeField.getText().trim());
            this.downloadAction.setFileSizeForAnonymousFtp(this.downloadAction.getFileSizeForAnonymousFtp());
          }
        }
        // Checked outside the protocol branches, so the indeterminate text is handled under any
        // protocol. Unlike the other calls it passes the current stored text as the old value.
        if (source == this.indeterminateDialogField) {
            a(this.downloadAction, "indeterminateDialogText", this.downloadAction.getIndeterminateDialogText(), this.indeterminateDialogField.getText());
        }
    }

    /**
     * Reacts only to the destination folder chooser; other item sources are ignored.
     */
    public void itemStateChanged(ItemEvent event) {
        Component source = (Component) event.getSource();
        if (source == this.folderChooser) {
            MagicFolder selectedFolder = this.folderChooser.d();
            // A null selection is ignored, and the comparison is by reference, so a different
            // MagicFolder object is treated as a new destination.
            if (selectedFolder != null && selectedFolder != this.downloadAction.getDestinationFolder()) {
                this.a(this.downloadAction, "destinationFolder", null, selectedFolder);
                this.a((Object) null);
            }
        }
    }

    /**
     * Fills URL, user name and password for the protocol whose radio was clicked. An empty or null
     * stored URL shows the DownloadFile.ak text with the ZeroGbe.h() foreground instead of
     * ZeroGbe.f().
     */
    private void loadFieldsForSource(Component c) {
        if (c == this.ftpRadio) {
            // The else-if repeats the opposite test, so exactly one branch runs for each value:
            // null and "" both show the placeholder.
            if (this.downloadAction.getUrlForFtp() == null || this.downloadAction.getUrlForFtp().equals("")) {
                this.urlField.setText(DownloadFile.ak);
                this.urlField.setForeground(ZeroGbe.h());
            } else if (this.downloadAction.getUrlForFtp() != null && !this.downloadAction.getUrlForFtp().equals("")) {
                this.urlField.setText(this.downloadAction.getUrlForFtp());
                this.urlField.setForeground(ZeroGbe.f());
            }

            if (this.downloadAction.getUserNameForFtp() == null || this.downloadAction.getUserNameForFtp().equals("")) {
                this.usernameField.setText("");
            } else if (this.downloadAction.getUserNameForFtp() != null && !this.downloadAction.getUserNameForFtp().equals("")) {
                this.usernameField.setText(this.downloadAction.getUserNameForFtp());
            }

            if (this.downloadAction.getPasswordForFtp() == null || this.downloadAction.getPasswordForFtp().equals("")) {
                this.passwordField.setText("");
            } else if (this.downloadAction.getPasswordForFtp() != null && !this.downloadAction.getPasswordForFtp().equals("")) {
                // The stored password is passed through ZeroGad.b with ab() before display, the
                // counterpart of the ZeroGad.a call applied on entry.
                this.passwordField.setText((String) ZeroGad.b(this.downloadAction.getPasswordForFtp(), this.ab()));
            }
        } else if (c == this.httpRadio) {
            if (this.downloadAction.getUrlForHttp() == null || this.downloadAction.getUrlForHttp().equals("")) {
                this.urlField.setText(DownloadFile.ak);
                this.urlField.setForeground(ZeroGbe.h());
            } else if (this.downloadAction.getUrlForHttp() != null && !this.downloadAction.getUrlForHttp().equals("")) {
                this.urlField.setText(this.downloadAction.getUrlForHttp());
                this.urlField.setForeground(ZeroGbe.f());
            }
        }else if(c == this.sftpRadio) {
          if(this.downloadAction.getUrlForSftp() == null || this.downloadAction.getUrlForSftp().equals("")) {
            this.urlField.setText(DownloadFile.ak);
            this.urlField.setForeground(ZeroGbe.h());
          } else if(this.downloadAction.getUrlForSftp() != null && !this.downloadAction.getUrlForSftp().equals("")) {
            this.urlField.setText(this.downloadAction.getUrlForSftp());
            this.urlField.setForeground(ZeroGbe.f());
          }
          if(this.downloadAction.getUserNameForSftp() == null || this.downloadAction.getUserNameForSftp().equals(""))
            this.usernameField.setText("");
          else if(this.downloadAction.getUserNameForSftp() != null && !this.downloadAction.getUserNameForSftp().equals("")) {
            this.usernameField.setText(this.downloadAction.getUserNameForSftp());
          }
          if(this.downloadAction.getPasswordForSftp() == null || this.downloadAction.getPasswordForSftp().equals(""))
            this.passwordField.setText("");
          else if(this.downloadAction.getPasswordForSftp() != null && !this.downloadAction.getPasswordForSftp().equals("")) {
            this.passwordField.setText((String)ZeroGad.b(this.downloadAction.getPasswordForSftp(), this.ab()));
          }
        }else if(c == this.anonymousFtpRadio) {
          if(this.downloadAction.getUrlForAnonymousFtp() == null || this.downloadAction.getUrlForAnonymousFtp().equals("")) {
            this.urlField.setText(DownloadFile.ak);
            this.urlField.setForeground(ZeroGbe.h());
          } else if(this.downloadAction.getUrlForAnonymousFtp() != null && !this.downloadAction.getUrlForAnonymousFtp().equals("")) {
            this.urlField.setText(this.downloadAction.getUrlForAnonymousFtp());
            this.urlField.setForeground(ZeroGbe.f());
          }
          // For this protocol the user name comes from k() rather than a stored per-protocol name.
          // The field is disabled for this protocol, so the value is shown but not edited.
          this.usernameField.setText(this.downloadAction.k());
          if(this.downloadAction.getPasswordForAnonymousFtp() == null || this.downloadAction.getPasswordForAnonymousFtp().equals(""))
            this.passwordField.setText("");
          else if(this.downloadAction.getPasswordForAnonymousFtp() != null && !this.downloadAction.getPasswordForAnonymousFtp().equals("")) {
            this.passwordField.setText((String)ZeroGad.b(this.downloadAction.getPasswordForAnonymousFtp(), this.ab()));
          }
        }


    }

    /**
     * Rebinds to aa() and fills the source fields from protocol-neutral getters (g, h, i, j)
     * instead of the per-protocol ones that loadFieldsForSource() uses.
     */
    private void refreshSourceFields() {
        this.downloadAction = (DownloadFile) this.aa();
        this.downloadAction.getProtocol();
        String url = this.downloadAction.g();
        // Trims before comparing, so a URL of only spaces, or one that already equals the
        // placeholder, is shown as the placeholder with the ZeroGbe.h() foreground.
        if (url == null || url.trim().equals("") || url.trim().equals(DownloadFile.ak)) {
            this.urlField.setText(DownloadFile.ak);
            this.urlField.setForeground(ZeroGbe.h());
        } else {
            this.urlField.setText(url);
            this.urlField.setForeground(ZeroGbe.f());
        }
        this.usernameField.setText(this.downloadAction.h());
        // The value from i() goes through ZeroGad.b with ab(), the same treatment
        // loadFieldsForSource() gives per-protocol passwords.
        this.passwordField.setText((String) ZeroGad.b(this.downloadAction.i(), this.ab()));
        this.portField.setText(this.downloadAction.j());
    }

    /**
     * Returns whichever action is bound now, so the checkbox listeners follow the replacements
     * made in setup() and refreshSourceFields().
     */
    public static DownloadFile getDownloadFile(ADownloadFile actionDashboard) {
        return actionDashboard.downloadAction;
    }
}
