/*
 * Builds the designer panel that edits a DownloadFile action. The panel covers the transfer
 * protocol, the URL, the credentials, the port, the file size, the destination folder, an optional
 * indeterminate-progress dialog text and the uninstall choice. The constructor creates, lays out
 * and wires the Swing components against a fresh DownloadFile. setup() then switches to the action
 * being edited and copies its stored state into the widgets. User edits come back through
 * actionPerformed for the protocol radios, textActionPerformed for the text fields and
 * itemStateChanged for the folder chooser. Each of these reports changes with firePropertyChange.
 * Passwords are held encrypted in the model and decrypted only for display.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import unnamed.Dashboard;
import com.zerog.ia.installer.actions.DownloadFile;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import unnamed.MagicFolderChoice;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import unnamed.PasswordCipher;
import unnamed.DesignerColors;
import unnamed.DesignerFonts;
import unnamed.SimpleTextListener;
import unnamed.PanelStyler;
import unnamed.ThemedLabel;
import unnamed.DesignerPasswordField;
import unnamed.ThemedRadioButton;
import unnamed.ThemedCheckBox;
import unnamed.GridBagPanel;
import unnamed.ValidatedTextField;

/**
 * Acts as its own listener for radio clicks, text edits and folder selection. The two checkboxes
 * use anonymous listeners that reach the model through getDownloadFile.
 */
public class ADownloadFile extends ActionDashboard implements ActionListener, ItemListener, SimpleTextListener {

    private ThemedLabel sourceLabel;
    private ThemedRadioButton ftpRadio;
    private ThemedLabel ftpUrlLabel;
    private ValidatedTextField urlField;
    private ThemedRadioButton httpRadio;
    private ButtonGroup protocolGroup;
    private ThemedLabel destinationLabel;
    private ValidatedTextField spareTextField;
    /**
     * Model being edited. It starts as a new DownloadFile so the constructor's load methods have
     * something to read. setup() and loadFieldsFromDownloadFile replace it with getAction(), and
     * every handler reads this field at event time.
     */
    private DownloadFile downloadFile;
    private JLabel spacerLabel;
    private ThemedRadioButton sftpRadio;
    private ThemedLabel userNameLabel;
    private ValidatedTextField userNameField;
    private ThemedLabel passwordLabel;
    private DesignerPasswordField passwordField;
    private ThemedRadioButton httpsRadio;
    private ThemedRadioButton anonymousFtpRadio;
    private ThemedLabel protocolLabel;
    /**
     * Enabled only while showIndeterminateCheckBox is selected. loadIndeterminateSettings and the
     * checkbox listener keep the two in step.
     */
    public ValidatedTextField indeterminateTextField;
    public ThemedCheckBox showIndeterminateCheckBox;
    private ThemedLabel portLabel;
    private ValidatedTextField portField;
    /**
     * Shows the inverse of the model's shouldUninstall flag: it is checked when
     * getShouldUninstall() is false.
     */
    public ThemedCheckBox uninstallCb = null;
    private ThemedLabel destinationFolderLabel;
    private ThemedLabel destinationPathLabel;
    private ValidatedTextField destinationPathField;
    private ThemedLabel fileSizeLabel;
    private ValidatedTextField fileSizeField;
    /**
     * Chooser for the destination magic folder. Its selection is reported through
     * itemStateChanged, not written straight into the model.
     */
    public MagicFolderChoice destDirC;

    /**
     * Order matters: components must exist before layoutComponents and addListeners use them, and
     * PanelStyler runs last so it sees every added component. The two load calls read the
     * placeholder model until setup() supplies the real action.
     */
    public ADownloadFile() {
        super(DownloadFile.DESCRIPTION);
        downloadFile = new DownloadFile();

        setFont(DesignerFonts.defaultFont);

        createProtocolComponents();
        layoutComponents();
        addListeners();
        loadIndeterminateSettings();
        loadUninstallSetting();

        PanelStyler.apply(panel);
    }

    /**
     * Creates every widget and sets defaults that depend on nothing but the placeholder model. The
     * credential fields start disabled and are only enabled later for protocols 1, 3 or 4.
     */
    private void createProtocolComponents() {
        protocolGroup = new ButtonGroup();
        protocolGroup.add(ftpRadio);
        protocolGroup.add(httpRadio);
        protocolGroup.add(sftpRadio);
        protocolGroup.add(httpsRadio);
        protocolGroup.add(anonymousFtpRadio);
        ftpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.ftp.name"), true);
        httpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.http.name"), false);
        sftpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.sftp.name"), true);
        anonymousFtpRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.ftps.name"), true);
        httpsRadio = new ThemedRadioButton(IAResourceBundle.getValue("Designer.action.customizer.source.radiobutton.https.name"), false);
        sourceLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.name"), SwingConstants.LEFT);
        protocolLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.ftp.url.protocol"));
        ftpUrlLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.ftp.url.name"));
        urlField = new ValidatedTextField();
        destinationLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.destination.name"));
        spareTextField = new ValidatedTextField();
        userNameLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.sftp.username"));
        userNameField = new ValidatedTextField(20);
        passwordLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.sftp.password"));
        passwordField = new DesignerPasswordField();
        portLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.port"));
        portField = new ValidatedTextField(5);
        indeterminateTextField = new ValidatedTextField();
        showIndeterminateCheckBox = new ThemedCheckBox(IAResourceBundle.getValue("Designer.action.customizer.showIndeterminate"));
        spacerLabel = new JLabel("  ");
        // Seeds the port from the model's current protocol; setup() and each radio click overwrite
        // it.
        portField.setText(downloadFile.getPort());
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        destinationFolderLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.destination"));
        destinationPathLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.path"));
        // The destination path is display-only; it is filled from getDestinationPath() in setup()
        // and never written back from here.
        destinationPathField = new ValidatedTextField(40);
        destinationPathField.setEditable(false);
        // The chooser comes from Dashboard's factory and is populated here, before
        // layoutComponents adds it to the panel.
        destDirC = Dashboard.createFeatureComponent();
        destDirC.populate(139023);
        uninstallCb = new ThemedCheckBox(IAResourceBundle.getValue("Designer.Customizer.doNotUninstall"));
        fileSizeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.action.customizer.source.lbl.fileSize"));
        fileSizeField = new ValidatedTextField(8);
    }

    /**
     * Places components on a grid of four columns (0 to 3), with y counting rows top to bottom:
     * source heading, protocol buttons, URL, user/password, port/file size, destination heading,
     * destination chooser and path, indeterminate dialog, uninstall.
     */
    private void layoutComponents() {

        int y = 0;

        //===========================================================
        // Protocol selection panel.
        //===========================================================
        GridBagPanel buttonPanel = new GridBagPanel();
        // The radios sit in their own sub-panel in column order FTP 0, HTTP 1, HTTPS 2, SFTP 3,
        // anonymous FTP 4. That order differs from the order in which the add calls appear.
        buttonPanel.add(ftpRadio, 0, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        buttonPanel.add(httpRadio, 1, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        buttonPanel.add(sftpRadio, 3, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        buttonPanel.add(anonymousFtpRadio, 4, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        buttonPanel.add(httpsRadio, 2, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        // A width of 0 equals GridBagConstraints.REMAINDER (the constant used explicitly for
        // destinationFolderLabel below), so the heading spans the full row.
        panel.add(sourceLabel, 0, y, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), GridBagConstraints.WEST, 1.00, 0.00);
        y++;

        panel.add(protocolLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), GridBagConstraints.WEST, 0.00, 0.00);
        panel.add(buttonPanel, 1, y, 3, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), GridBagConstraints.WEST, 1.00, 0.00);
        y++;

        panel.add(ftpUrlLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), GridBagConstraints.WEST, 0.00, 0.00);
        panel.add(urlField, 1, y, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.00, 0.00);
        y++;

        panel.add(userNameLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), GridBagConstraints.WEST, 0.00, 0.00);
        // User name and password share one row and each field has weight 0.5, so the two columns
        // split the spare width evenly.
        panel.add(userNameField, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0.50, 0.00);
        panel.add(passwordLabel, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 10), GridBagConstraints.WEST, 0.00, 0.00);
        panel.add(passwordField, 3, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 0.50, 0.00);
        y++;

        panel.add(portLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), GridBagConstraints.WEST, 0.00, 0.00);
        panel.add(portField, 1, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 5, 0, 50), GridBagConstraints.WEST, 0.50, 0.00);
        panel.add(fileSizeLabel, 2, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), GridBagConstraints.WEST, 0.00, 0.00);
        panel.add(fileSizeField, 3, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), GridBagConstraints.WEST, 0.50, 0.00);
        y++;

        panel.add(destinationFolderLabel, 0, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), GridBagConstraints.WEST, 0.0, 0.0);
        y++;

        panel.add(destinationPathLabel, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(3, 20, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
        panel.add(destDirC, 1, y, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), GridBagConstraints.WEST, 0.5, 0.0);
        // The path field spans columns 2 and 3, beside the chooser in column 1.
        panel.add(destinationPathField, 2, y, 2, 1, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 0.5, 0.0);
        y++;

        panel.add(showIndeterminateCheckBox, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 20), GridBagConstraints.WEST, 0.0, 0.0);
        // The text field takes the rest of the row after the checkbox, with weight 1.0 so it
        // absorbs extra width.
        panel.add(indeterminateTextField, 1, y, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), GridBagConstraints.WEST, 1.0, 0.0);
        y++;

        panel.add(uninstallCb, 0, y, 1, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 20), GridBagConstraints.WEST, 0.0, 0.0);
    }

    /**
     * The five radios go to actionPerformed. Every editable text field, including the password
     * field, goes to textActionPerformed, and the folder chooser goes to itemStateChanged.
     */
    private void addListeners() {
        ftpRadio.addActionListener(this);
        urlField.addTextListener(this);
        httpRadio.addActionListener(this);
        sftpRadio.addActionListener(this);
        anonymousFtpRadio.addActionListener(this);
        httpsRadio.addActionListener(this);
        spareTextField.addTextListener(this);
        userNameField.addTextListener(this);
        indeterminateTextField.addTextListener(this);
        portField.addTextListener(this);
        passwordField.addTextListener(this);
        fileSizeField.addTextListener(this);
        uninstallCb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The negation keeps the "checked" state of the box opposite to the model's
                // shouldUninstall value, matching loadUninstallSetting.
                getDownloadFile(ADownloadFile.this).setShouldUninstall(!uninstallCb.isSelected());
            }
        });
        destDirC.addItemListener(this);
        showIndeterminateCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The model flag and the text field's enabled state change together, so the text
                // can be edited only while the dialog is switched on.
                getDownloadFile(ADownloadFile.this).setShowIndeterminateDialog(showIndeterminateCheckBox.isSelected());
                indeterminateTextField.setEnabled(showIndeterminateCheckBox.isSelected());
            }
        });
    }

    /**
     * This method is used to initialize the UI components based on the
     * saved state.
     */
    @Override
    public void setup() {
        // Replaces the placeholder model with the action being edited. Every later read in this
        // method and in the handlers uses it.
        downloadFile = (DownloadFile) getAction();
        downloadFile.getUrl();
        // protocols: 1 FTP, 2 HTTP, 3 SFTP, 4 anonymous FTP (FTPS button), 5 HTTPS
        short protocol = downloadFile.getProtocol();
        // Exactly one radio is selected per known code. For example, code 4 selects only
        // anonymousFtpRadio. Codes 2 and 5 also clear and disable the credential fields. Any other
        // code leaves the radios and fields as they were.
        if (protocol == 1) {
            ftpRadio.setSelected(true);
            httpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpsRadio.setSelected(false);
        } else if (protocol == 2) {
            httpRadio.setSelected(true);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpsRadio.setSelected(false);
            userNameField.setEnabled(false);
            passwordField.setEnabled(false);
            userNameField.setText("");
            passwordField.setText("");
        } else if (protocol == 3) {
            httpRadio.setSelected(false);
            ftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            sftpRadio.setSelected(true);
            httpsRadio.setSelected(false);
        } else if (protocol == 4) {
            httpRadio.setSelected(false);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(true);
            httpsRadio.setSelected(false);
        } else if (protocol == 5) {
            httpsRadio.setSelected(true);
            httpRadio.setSelected(false);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            userNameField.setEnabled(false);
            passwordField.setEnabled(false);
            userNameField.setText("");
            passwordField.setText("");
        }

        // Port and file size come from the model's getters for its current protocol. They are
        // loaded before the enable step below and before loadFieldsFromDownloadFile, which sets
        // the port again.
        portField.setText(downloadFile.getPort());
        fileSizeField.setText(downloadFile.getFileSizeForParticularProtocol());
        loadIndeterminateSettings();
        loadUninstallSetting();

        // Codes 1, 3 and 4 need credentials. For code 4 only the password stays editable, so the
        // user name is disabled. For example, code 3 enables both fields.
        if (protocol == 1 || protocol == 3 || protocol == 4) {

            if (protocol == 4) {
                userNameField.setEnabled(false);
            } else {
                userNameField.setEnabled(true);
            }
            passwordField.setEnabled(true);
        }

        // Selecting the folder here may fire itemStateChanged. That handler ignores a folder
        // identical to the stored one.
        destDirC.selectFolder(downloadFile.getDestinationFolder());
        destinationPathField.setText(downloadFile.getDestinationPath());

        // Runs last, so its URL, user name, password and port values take the final say over the
        // fields.
        loadFieldsFromDownloadFile();
    }

    /**
     * Only the five protocol radios have this object as an action listener. The order of steps is:
     * store the new protocol, select one radio, load that protocol's port and file size, set the
     * credential fields' enabled state, notify listeners, then load the URL and credentials
     * through updateFieldsForProtocol.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Component c = (Component) ae.getSource();
        if (c == ftpRadio) {
            downloadFile.setProtocol((short) 1);
            httpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpsRadio.setSelected(false);
            ftpRadio.setSelected(true);
            portField.setText(downloadFile.getPortForFtp());
            fileSizeField.setText(downloadFile.getFileSizeForFtp());
        } else if (c == httpRadio) {
            downloadFile.setProtocol((short) 2);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpsRadio.setSelected(false);
            httpRadio.setSelected(true);
            portField.setText(downloadFile.getPortForHttp());
            fileSizeField.setText(downloadFile.getFileSizeForHttp());
        } else if (c == sftpRadio) {
            downloadFile.setProtocol((short) 3);
            httpRadio.setSelected(false);
            ftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpsRadio.setSelected(false);
            sftpRadio.setSelected(true);
            portField.setText(downloadFile.getPortForSftp());
            fileSizeField.setText(downloadFile.getFileSizeForSftp());
        } else if (c == anonymousFtpRadio) {
            downloadFile.setProtocol((short) 4);
            httpRadio.setSelected(false);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(true);
            httpsRadio.setSelected(false);
            portField.setText(downloadFile.getPortForAnonymousFtp());
            fileSizeField.setText(downloadFile.getFileSizeForAnonymousFtp());
        } else if (c == httpsRadio) {
            downloadFile.setProtocol((short) 5);
            ftpRadio.setSelected(false);
            sftpRadio.setSelected(false);
            anonymousFtpRadio.setSelected(false);
            httpRadio.setSelected(false);
            httpsRadio.setSelected(true);
            portField.setText(downloadFile.getPortForHttps());
            fileSizeField.setText(downloadFile.getFileSizeForHttps());

        }
        // FTP and SFTP enable both credential fields. Anonymous FTP enables only the password, and
        // its user name comes from getUserNameForAnonymousFTP in updateFieldsForProtocol. HTTP and
        // HTTPS fall to the else branch, which blanks and disables both fields.
        if (c == ftpRadio || c == anonymousFtpRadio || c == sftpRadio) {
            if (c == anonymousFtpRadio) {
                userNameField.setEnabled(false);
            } else {
                userNameField.setEnabled(true);
            }
            passwordField.setEnabled(true);
        } else {

            userNameField.setText("");
            passwordField.setText("");
            userNameField.setEnabled(false);
            passwordField.setEnabled(false);

        }
        // The new value is the protocol code just stored, wrapped as a Short. The old value is
        // passed as null.
        firePropertyChange((DownloadFile) super.action, "protocol", null, new Short(downloadFile.getProtocol()));
        // Must follow the enable and clear steps: for FTP, SFTP and anonymous FTP it refills the
        // credential fields that the else branch would otherwise have left empty.
        updateFieldsForProtocol(c);
    }

    /**
     * Copies the indeterminate-dialog flag and text from the model, and enables the text field
     * only when the flag is set.
     */
    private void loadIndeterminateSettings() {
        showIndeterminateCheckBox.setSelected(downloadFile.getShowIndeterminateDialog());
        indeterminateTextField.setText(downloadFile.getIndeterminateDialogText());
        indeterminateTextField.setEnabled(downloadFile.getShowIndeterminateDialog());
    }

    /**
     * Negated to match the checkbox listener: checked means getShouldUninstall() is false.
     */
    private void loadUninstallSetting() {
        uninstallCb.setSelected(!downloadFile.getShouldUninstall());
    }

    @Override
    public void textActionPerformed(ZGSimpleTextEvent tae) {
        Component c = (Component) tae.getSource();
        if (ftpRadio.isSelected()) {
            if (c == urlField) {
                firePropertyChange((DownloadFile) super.action, "urlForFtp", null, urlField.getText().trim());
                downloadFile.setUrlForFtp(urlField.getText().trim());
                urlField.setForeground(DesignerColors.getTextColor());
                refresh();
            } else if (c == userNameField) {
                firePropertyChange((DownloadFile) super.action, "userNameForFtp", null, userNameField.getText().trim());
                downloadFile.setUserNameForFtp(userNameField.getText().trim());
            } else if (c == passwordField) {

                // The raw password text is encrypted with the cipher key, then trimmed, both for
                // the property change and for the model. The model therefore only ever receives
                // the encrypted form.
                firePropertyChange((DownloadFile) super.action, "passwordForFtp", null, ((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());
                downloadFile.setPasswordForFtp(((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());

            } else if (c == portField) {
                firePropertyChange((DownloadFile) super.action, "portForFtp", null, portField.getText().trim());
                downloadFile.setPortForFtp(downloadFile.getPortForFtp());
            } else if (c == fileSizeField) {
                firePropertyChange((DownloadFile) super.action, "fileSizeForFtp", null, fileSizeField.getText().trim());
                downloadFile.setFileSizeForFtp(downloadFile.getFileSizeForFtp());
            }
        } else if (httpRadio.isSelected()) {
            if (c == urlField) {
                firePropertyChange((DownloadFile) super.action, "urlForHttp", null, urlField.getText().trim());
                downloadFile.setUrlForHttp(urlField.getText().trim());
                urlField.setForeground(DesignerColors.getTextColor());
                refresh();
            } else if (c == portField) {
                firePropertyChange((DownloadFile) super.action, "portForHttp", null, portField.getText().trim());
                downloadFile.setPortForHttp(downloadFile.getPortForHttp());
            } else if (c == fileSizeField) {
                firePropertyChange((DownloadFile) super.action, "fileSizeForHttp", null, fileSizeField.getText().trim());
                downloadFile.setFileSizeForHttp(downloadFile.getFileSizeForHttp());
            }
        } else if (sftpRadio.isSelected()) {
            if (c == urlField) {
                firePropertyChange((DownloadFile) super.action, "urlForSftp", null, urlField.getText().trim());
                downloadFile.setUrlForSftp(urlField.getText().trim());
                urlField.setForeground(DesignerColors.getTextColor());
                refresh();
            } else if (c == userNameField) {
                firePropertyChange((DownloadFile) super.action, "userNameForSftp", null, userNameField.getText().trim());
                downloadFile.setUserNameForSftp(userNameField.getText().trim());
            } else if (c == passwordField) {
                firePropertyChange((DownloadFile) super.action, "passwordForSftp", null, ((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());
                downloadFile.setPasswordForSftp(((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());
            } else if (c == portField) {

                firePropertyChange((DownloadFile) super.action, "portForSftp", null, portField.getText().trim());
                downloadFile.setPortForSftp(downloadFile.getPortForSftp());
            } else if (c == fileSizeField) {
                firePropertyChange((DownloadFile) super.action, "fileSizeForSftp", null, fileSizeField.getText().trim());
                downloadFile.setFileSizeForSftp(downloadFile.getFileSizeForSftp());
            }
        } else if (anonymousFtpRadio.isSelected()) {
            if (c == urlField) {
                firePropertyChange((DownloadFile) super.action, "urlForAnonymousFtp", null, urlField.getText().trim());
                downloadFile.setUrlForAnonymousFtp(urlField.getText().trim());
                urlField.setForeground(DesignerColors.getTextColor());
                refresh();
            } else if (c == passwordField) {
                firePropertyChange((DownloadFile) super.action, "passwordForAnonymousFtp", null, ((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());
                downloadFile.setPasswordForAnonymousFtp(((String) PasswordCipher.encrypt(passwordField.getText(), getCipherKey())).trim());
            } else if (c == portField) {
                firePropertyChange((DownloadFile) super.action, "portForAnonymousFtp", null, portField.getText().trim());
                downloadFile.setPortForAnonymousFtp(downloadFile.getPortForAnonymousFtp());
            } else if (c == fileSizeField) {
                firePropertyChange((DownloadFile) super.action, "fileSizeForAnonymousFtp", null, fileSizeField.getText().trim());
                downloadFile.setFileSizeForAnonymousFtp(downloadFile.getFileSizeForAnonymousFtp());
            }
        } else if (httpsRadio.isSelected()) {
            if (c == urlField) {
                firePropertyChange((DownloadFile) super.action, "urlForHttps", null, urlField.getText().trim());
                downloadFile.setUrlForHttps(urlField.getText().trim());
                urlField.setForeground(DesignerColors.getTextColor());
                refresh();
            } else if (c == portField) {
                firePropertyChange((DownloadFile) super.action, "portForHttps", null, portField.getText().trim());
                // For HTTPS the trimmed text of the port and file-size fields is passed straight
                // to the model setters.
                downloadFile.setPortForHttps(portField.getText().trim());
            } else if (c == fileSizeField) {
                firePropertyChange((DownloadFile) super.action, "fileSizeForHttps", null, fileSizeField.getText().trim());
                downloadFile.setFileSizeForHttps(fileSizeField.getText().trim());
            }
        }

        // Checked after the protocol dispatch and independent of it, so the dialog text is
        // reported under any protocol. The old value is the model's current text.
        if (c == indeterminateTextField) {
            firePropertyChange(downloadFile, "indeterminateDialogText", downloadFile.getIndeterminateDialogText(),
                    indeterminateTextField.getText());
        }
    }

    /**
     * Reacts only to the destination chooser. It fires the change and rebuilds the tree when a
     * non-null folder is picked that is not the same object (compared by reference) as the model's
     * current folder.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Component c = (Component) e.getSource();
        if (c == destDirC) {
            MagicFolder destMF = destDirC.getSelectedFolder();
            if (destMF != null && destMF != downloadFile.getDestinationFolder()) {
                firePropertyChange(downloadFile, "destinationFolder", null, destMF);
                reloadTree(null);
            }
        }

    }

    /**
     * Loads the URL and credentials stored for the protocol of the clicked radio. Each text value
     * falls back to empty or to the placeholder when the stored one is null or "". For example, an
     * FTP URL of "" shows DownloadFile.NO_URL in blue.
     */
    private void updateFieldsForProtocol(Component c) {
        if (c == ftpRadio) {
            if (downloadFile.getUrlForFtp() != null && !downloadFile.getUrlForFtp().equals("")) {
                urlField.setText(downloadFile.getUrlForFtp());
                urlField.setForeground(DesignerColors.getTextColor());
            } else {
                // The blue NO_URL placeholder marks an unset URL. textActionPerformed and setup
                // turn the color back once a real URL is in place.
                urlField.setText(DownloadFile.NO_URL);
                urlField.setForeground(Color.blue);
            }
            if (downloadFile.getUserNameForFtp() != null && !downloadFile.getUserNameForFtp().equals("")) {
                userNameField.setText(downloadFile.getUserNameForFtp());
            } else {
                userNameField.setText("");
            }
            if (downloadFile.getPasswordForFtp() != null && !downloadFile.getPasswordForFtp().equals("")) {
                // Stored passwords are encrypted, so they are decrypted with the same cipher key
                // before display. Typing in the field re-encrypts through textActionPerformed.
                passwordField.setText((String) PasswordCipher.decrypt(downloadFile.getPasswordForFtp(), getCipherKey()));
            } else {
                passwordField.setText("");
            }
        } else if (c == httpRadio) {

            if (downloadFile.getUrlForHttp() != null && !downloadFile.getUrlForHttp().equals("")) {
                urlField.setText(downloadFile.getUrlForHttp());
                urlField.setForeground(DesignerColors.getTextColor());
            } else {
                urlField.setText(DownloadFile.NO_URL);
                urlField.setForeground(Color.blue);
            }

        } else if (c == sftpRadio) {
            if (downloadFile.getUrlForSftp() != null && !downloadFile.getUrlForSftp().equals("")) {
                urlField.setText(downloadFile.getUrlForSftp());
                urlField.setForeground(DesignerColors.getTextColor());
            } else {
                urlField.setText(DownloadFile.NO_URL);
                urlField.setForeground(Color.blue);
            }
            if (downloadFile.getUserNameForSftp() != null && !downloadFile.getUserNameForSftp().equals("")) {
                userNameField.setText(downloadFile.getUserNameForSftp());
            } else {
                userNameField.setText("");
            }
            if (downloadFile.getPasswordForSftp() != null && !downloadFile.getPasswordForSftp().equals("")) {
                passwordField.setText((String) PasswordCipher.decrypt(downloadFile.getPasswordForSftp(), getCipherKey()));
            } else {
                passwordField.setText("");
            }
        } else if (c == anonymousFtpRadio) {
            if (downloadFile.getUrlForAnonymousFtp() != null && !downloadFile.getUrlForAnonymousFtp().equals("")) {
                urlField.setText(downloadFile.getUrlForAnonymousFtp());
                urlField.setForeground(DesignerColors.getTextColor());
            } else {
                urlField.setText(DownloadFile.NO_URL);
                urlField.setForeground(Color.blue);
            }

            // Set directly with no null or empty check, unlike the other user-name fields.
            userNameField.setText(downloadFile.getUserNameForAnonymousFTP());

            if (downloadFile.getPasswordForAnonymousFtp() != null && !downloadFile.getPasswordForAnonymousFtp().equals("")) {
                passwordField.setText((String) PasswordCipher.decrypt(downloadFile.getPasswordForAnonymousFtp(), getCipherKey()));
            } else {
                passwordField.setText("");
            }

        } else if (c == httpsRadio) {
            if (downloadFile.getUrlForHttps() != null && !downloadFile.getUrlForHttps().equals("")) {
                urlField.setText(downloadFile.getUrlForHttps());
                urlField.setForeground(DesignerColors.getTextColor());
            } else {
                urlField.setText(DownloadFile.NO_URL);
                urlField.setForeground(Color.blue);
            }

        }
    }

    /**
     * Refreshes the URL, user name, password and port from the model's protocol-independent
     * getters, after re-reading getAction().
     */
    private void loadFieldsFromDownloadFile() {
        downloadFile = (DownloadFile) getAction();

        downloadFile.getProtocol();

        String url = downloadFile.getUrl();
        // A URL that is null, blank after trimming, or already the NO_URL placeholder is shown as
        // the blue placeholder. For example, "  " trims to "" and takes this branch.
        if (url == null || url.trim().equals("") || url.trim().equals(DownloadFile.NO_URL)) {
            urlField.setText(DownloadFile.NO_URL);
            urlField.setForeground(Color.blue);
        } else {
            urlField.setText(url);
            urlField.setForeground(DesignerColors.getTextColor());
        }
        userNameField.setText(downloadFile.getUserName());
        // The model's encrypted string is decrypted for display with the cipher key that
        // textActionPerformed uses to encrypt.
        passwordField.setText((String) PasswordCipher.decrypt(downloadFile.getEncryptedString(), getCipherKey()));
        portField.setText(downloadFile.getPort());

    }

    /**
     * Static accessor used by the anonymous checkbox listeners. It returns the field at call time,
     * so after setup() they act on the edited action, not on the constructor's placeholder.
     */
    public static DownloadFile getDownloadFile(ADownloadFile customizer) {
        return customizer.downloadFile;
    }

    /**
     * Property change events are received and ignored.
     */
    public void propertyChange(java.beans.PropertyChangeEvent pce) {
    }
}
