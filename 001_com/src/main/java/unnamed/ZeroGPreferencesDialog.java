/*
 * A modal Swing dialog with registration, designer colour and update tabs above a Cancel button
 * and a second button that reads Register or OK. Whether the product is licensed is read once at
 * construction. Together with the selected tab and the registration panel's fields, that decides
 * the second button's label, enabled state and action. Registering validates the serial number on
 * a separate thread while the controls are disabled, while OK saves the update and colour
 * preferences. Both paths end in closeDialog, which re-shows an optional parent window.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.Preferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZeroGPreferencesDialog
extends JDialog
implements ActionListener {
    public RegistrationPanel registerPanel;
    public JZGButton cancelButton;
    public FixedSizeButton registerButton;
    public ZeroGColorSchemePanel colorPanel;
    public UpdatePreferencesPanel updatePanel;
    public JTabbedPane tabbedPane;
    public JPanel buttonPanel;
    public GridBagPanel contentPanel;
    public Frame ownerFrame;
    public Preferences preferences = Preferences.getInstance();
    public Window parentWindow = null;
    /**
     * Evaluated once when the dialog is built. Registering in this dialog does not change it.
     */
    public boolean licensed = Installer.getKeyInfo(true).startsWith("Licensed");

    /**
     * The order matters: components must exist before layout adds them, and centring reads the
     * bounds set by the fixed size at the end of layoutComponents.
     */
    public ZeroGPreferencesDialog(Frame frame, String title, Window window) {
        super(frame, true);
        this.ownerFrame = frame;
        this.setTitle(title);
        this.initComponents();
        this.layoutComponents();
        this.centerOn(this);
        this.registerListeners();
        this.parentWindow = window;
        // The title-bar close does nothing; only the buttons close the dialog.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    public ZeroGPreferencesDialog(Frame frame, String title) {
        this(frame, title, null);
    }

    public void initComponents() {
        Vector<String> vector = new Vector<String>(3);
        vector.addElement("OK");
        vector.addElement("Register");
        this.colorPanel = new ZeroGColorSchemePanel();
        this.registerPanel = new RegistrationPanel(this.ownerFrame);
        this.registerButton = new FixedSizeButton("Register", vector);
        // When unlicensed, the button starts as a disabled Register until the registration panel
        // reports finished or filled fields. When licensed, it shows an enabled OK.
        if (!this.licensed) {
            this.registerButton.setEnabled(false);
        } else {
            this.registerButton.setLabel("OK");
            this.registerButton.setEnabled(true);
        }
        this.cancelButton = new JZGButton("Cancel");
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.addTab("Register InstallAnywhere", null, this.registerPanel);
        this.tabbedPane.addTab("Designer Colors", null, this.colorPanel);
        this.updatePanel = new UpdatePreferencesPanel();
        this.tabbedPane.addTab("Updates", null, this.updatePanel);
        this.tabbedPane.setSelectedIndex(0);
        this.tabbedPane.addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent changeEvent) {
                // The tab is recognised by its title, so this string must match the addTab title
                // above. On that tab with fields filled and no licence, the button is an enabled
                // Register. With fields empty, it is a disabled Register even when licensed. On
                // either other tab it is always an enabled OK.
                if (ZeroGPreferencesDialog.this.tabbedPane.getTitleAt(ZeroGPreferencesDialog.this.tabbedPane.getSelectedIndex()).equals("Register InstallAnywhere")) {
                    if (ZeroGPreferencesDialog.this.registerPanel.areFieldsFilled()) {
                        if (!ZeroGPreferencesDialog.this.licensed) {
                            ZeroGPreferencesDialog.this.registerButton.setLabel("Register");
                        } else {
                            ZeroGPreferencesDialog.this.registerButton.setLabel("OK");
                        }
                        ZeroGPreferencesDialog.this.registerButton.setEnabled(true);
                    } else {
                        ZeroGPreferencesDialog.this.registerButton.setLabel("Register");
                        ZeroGPreferencesDialog.this.registerButton.setEnabled(false);
                    }
                } else {
                    ZeroGPreferencesDialog.this.registerButton.setLabel("OK");
                    ZeroGPreferencesDialog.this.registerButton.setEnabled(true);
                }
            }
        });
    }

    public void layoutComponents() {
        Object constraints = null;
        this.contentPanel = new GridBagPanel();
        this.buttonPanel = new JPanel();
        this.setBackground(SystemColor.control);
        // One row with two equal cells and a 10 pixel gap, so both buttons get the same width.
        this.buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));
        this.buttonPanel.add(this.cancelButton);
        this.buttonPanel.add(this.registerButton);
        this.contentPanel.addComponent(this.tabbedPane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), GridBagConstraints.CENTER, 1, 1);
        this.contentPanel.addComponent(this.buttonPanel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), GridBagConstraints.EAST, 0, 0);
        this.setContentPane(this.contentPanel);
        // pack runs first, but the size is then fixed at 450 by 600, or 600 by 630 on Mac OS X,
        // and the dialog cannot be resized.
        this.pack();
        if (!Platform.isMacOSX) {
            this.setSize(450, 600);
        } else {
            this.setSize(600, 630);
        }
        this.setResizable(false);
    }

    public void registerListeners() {
        this.cancelButton.addActionListener(this);
        this.registerButton.addActionListener(this);
        this.registerPanel.addPropertyChangeListener(new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // Fires on any property change of the registration panel and tracks isFinished,
                // whichever tab is shown.
                ZeroGPreferencesDialog.this.registerButton.setEnabled(ZeroGPreferencesDialog.this.registerPanel.isFinished());
            }
        });
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Component component = (Component)actionEvent.getSource();
        // There are three paths. The second button on the registration tab without a licence
        // starts registration. The same button anywhere else, or when licensed, saves and closes.
        // Any other source, which here is Cancel, closes after savePreferences(false), which
        // writes nothing.
        if (component == this.registerButton && this.tabbedPane.getTitleAt(this.tabbedPane.getSelectedIndex()).equals("Register InstallAnywhere") && !this.licensed) {
            this.startRegistration();
        } else if (component == this.registerButton) {
            this.savePreferences(true);
            this.closeDialog();
        } else {
            this.savePreferences(false);
            this.closeDialog();
        }
    }

    public void centerOn(JDialog jDialog) {
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle rectangle = jDialog.getBounds();
        // Centres on the toolkit's screen size. For example, a 450 by 600 dialog on a 1920 by 1080
        // screen goes to (735, 240).
        jDialog.setLocation((dimension.width - rectangle.width) / 2, (dimension.height - rectangle.height) / 2);
    }

    public void closeDialog() {
        // The parent window is shown again before this dialog is hidden and disposed.
        if (this.parentWindow != null) {
            this.parentWindow.setVisible(true);
        }
        this.setVisible(false);
        this.dispose();
    }

    private void savePreferences(boolean save) {
        if (save) {
            // Update settings are saved first, so they are stored even when the colour scheme is
            // unchanged.
            this.updatePanel.savePreferences(this.preferences);
            this.preferences.save();
        }
        // The colour settings are written only when the scheme changed. Both scheme titles are written with their
        // current or default value, so they are present in the saved preferences.
        if (save && this.colorPanel.getScheme() != this.preferences.getInt("designer.color.currentScheme", 0)) {
            this.preferences.setInt("designer.color.currentScheme", this.colorPanel.getScheme());
            this.preferences.setString("designer.color.scheme1.title", this.preferences.getString("designer.color.scheme1.title", "Designer 1"));
            this.preferences.setString("designer.color.scheme2.title", this.preferences.getString("designer.color.scheme2.title", "Designer 2"));
            this.preferences.save();
        }
    }

    private void startRegistration() {
        this.registerButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        // Index 1 is the Designer Colors tab. It and both buttons stay disabled until the thread
        // below finishes.
        this.tabbedPane.setEnabledAt(1, false);
        this.registerPanel.showProgress();
        // The registration panel's own settings are saved before validation starts, so they are
        // kept whatever the outcome.
        this.registerPanel.savePreferences();
        new Thread("Registration Thread"){

            public void run() {
                String string = ZeroGPreferencesDialog.this.registerPanel.getSerialNumber();
                // Status 1 shows the invalid-serial retry and 3 the incompatible-serial message.
                // Any other value tries to register the serial and closes the dialog only when
                // that returns true.
                int status = FeatureEnabler.validateSerial(string);
                switch (status) {
                    case 1: {
                        ZeroGPreferencesDialog.this.registerPanel.hideProgress();
                        ZeroGPreferencesDialog.this.registerPanel.showInvalidSerialRetry();
                        break;
                    }
                    case 3: {
                        ZeroGPreferencesDialog.this.registerPanel.hideProgress();
                        ZeroGPreferencesDialog.this.registerPanel.showIncompatibleSerial();
                        break;
                    }
                    default: {
                        boolean registered = ZeroGPreferencesDialog.this.registerPanel.registerSerial(string);
                        if (registered) {
                            ZeroGPreferencesDialog.this.closeDialog();
                        }
                    }
                }
                // This runs after every outcome, re-enabling the tab and both buttons, including
                // after a successful registration has closed the dialog.
                ZeroGPreferencesDialog.this.tabbedPane.setEnabledAt(1, true);
                ZeroGPreferencesDialog.this.registerButton.setEnabled(true);
                ZeroGPreferencesDialog.this.cancelButton.setEnabled(true);
            }
        }.start();
    }

}
