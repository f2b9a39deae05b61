/*
 * Asks for a node-locked license file and records it in the wizard's shared settings. The browse
 * button fills the path through a file chooser limited to .lic files. finish rejects a blank,
 * missing or non-.lic path, keeps a file already under the install home as it is, and otherwise
 * copies it to MyLicenses/license.lic there, falling back to the original path if the copy fails.
 * In build, automation or build-time licensing mode it also stores license type 4 and the parsed
 * license info. This work runs inside a busy state with a wait cursor, before the base finish is
 * called.
 */
package unnamed;

import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A wizard panel that asks for the path to a Node-Locked license file.
 */
public class NodeLockedLicenseFilePanel extends WizardPanel implements ActionListener {
    private JLabel         promptLabel;
    private JTextField     licensePathField;
    private JButton        browseButton;

    /**
     * Default constructor
     */
    public NodeLockedLicenseFilePanel() {
        createComponents();
        layoutComponents();
        // The listener is added after createComponents, since browseButton is null until then.
        browseButton.addActionListener(this);
    }

    /**
     * Create gui components for this panel
     */
    private void createComponents() {
        promptLabel = new JLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.nodelocked.choose.intro"));
        licensePathField = new JTextField();
        browseButton = new JButton(IAResourceBundle.getValue("Designer.mirebex.licensing.nodelocked.choose.button"));
    }

    /**
     * Layout components for this panel
     */
    private void layoutComponents() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 10, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(promptLabel, c);
        c.gridx = 0;
        c.gridy = 1;
        this.add(licensePathField, c);
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The browse button keeps its preferred size and sits at the right edge under the path
        // field.
        c.anchor = GridBagConstraints.EAST;
        this.add(browseButton, c);
        c.gridx = 0;
        c.gridy = 3;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.weighty = 1.0;
        c.weightx = 1.0;
        // The empty label takes all spare space, keeping the real rows at the top.
        this.add(new JLabel(), c);
    }

    /**
     * Return the "next" button state
     */
    public boolean isNextEnabled() {
        return true;
    }

    /**
     * Return the "finish" button state
     */
    public boolean isTerminal() {
        return true;
    }

    /**
     * Return a unique name for this panel
     */
    public String getName() {
        return ("RegNodeLockedChooseLicense");
    }

    /**
     * Return the displayed title for this panel
     */
    public String getTitle() {
        return (IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.nodelockedlicense.title"));
    }

    /**
     * Refresh the state of the GUI based on the contents of the model
     */
    public void refreshState() {
        return;
    }

    public WizardPanel nextPanel() {
        return null;
    }

    public boolean requiresRegistration() {
        return true;
    }

    public void finish() {
        String licensePath = licensePathField.getText();
        // Every check must pass: non-blank, existing on disk and a case-sensitive ".lic" suffix,
        // so "license.LIC" is rejected; a failure returns before the busy state starts.
        if ((null == licensePath) || licensePath.trim().equals("") || (false == new File(licensePath).exists()) || (false == licensePath.endsWith(".lic"))) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.NodeLocked.nolicensefile"));
            return;
        }
        // The busy state and wait cursor set here are cleared after super.finish.
        RegistrationWizard.getInstance().getWizardDialog().beginBusy();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String licFileAbsPath = new File(licensePathField.getText()).getAbsolutePath();
        String installHome = ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$");
        // This is a plain string prefix test: with install home /opt/ia, /opt/ia/lic/a.lic is
        // stored as it is, while /home/u/a.lic is copied under the install home.
        if (licFileAbsPath.startsWith(installHome)) {
            RegistrationWizard.getInstance().getSettings().setLicenseFilePath(licFileAbsPath);
        } else {
            File myLicensesFolder = new File(installHome, "MyLicenses"); // Created only when the license file has to be copied.
            if (false == myLicensesFolder.exists()) {
                // mkdir creates only one level and its result is not checked; a failed create
                // surfaces as an IOException from the copy.
                myLicensesFolder.mkdir();
            }
            File copyLicFile = new File(myLicensesFolder, "license.lic");
            // An earlier copy is removed, so the new file replaces it.
            if (copyLicFile.exists()) { // If license.lic is already present in this folder, delete it.
                copyLicFile.delete();
            }
            try {
                copyFile(new File(licFileAbsPath), copyLicFile);
                RegistrationWizard.getInstance().getSettings().setLicenseFilePath(copyLicFile.getAbsolutePath());
                String licensePathMessgener = new StringBuffer().append("<html>").append(IAResourceBundle.getValue("Designer.mirebex.licensing.licenseFileCopied")).append("</html>").toString();
                // The message is shown only when the resource text holds both #OLD# and #NEW#;
                // those tokens are replaced by the original and copied paths, each in parentheses.
                if ((false == (null == licensePathMessgener || "".equals(licensePathMessgener.trim()))) && licensePathMessgener.indexOf("#OLD#") > -1 && licensePathMessgener.indexOf("#NEW#") > -1) {
                    String oldPath = new StringBuffer().append("(").append(licFileAbsPath).append(")").toString();
                    String newPath = new StringBuffer().append("(").append(copyLicFile.getAbsolutePath()).append(")").toString();
                    IAStatement licensePathStatement = new IAStatement(licensePathMessgener);
                    licensePathStatement.replaceToken("#OLD#", oldPath);
                    licensePathStatement.replaceToken("#NEW#", newPath);
                    String msg = licensePathStatement.toString();
                    // In console mode the message goes to standard output instead of a dialog.
                    if (DesignerEnvironment.isConsoleMode()) {
                        System.out.println(msg);
                    } else {
                        JLabel licensePathTextArea = new JLabel(msg);
                        JOptionPane.showMessageDialog(null, licensePathTextArea, IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse.licenseServer"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } catch (IOException e) {
                // If the copy fails, the file the user picked is stored instead, so the settings
                // still name a license path.
                RegistrationWizard.getInstance().getSettings().setLicenseFilePath(licFileAbsPath);
            }
        }
        // In build mode, automation or build-time licensing, the type is set to 4, and the license
        // info is read from the user's original path, not from the copy.
        if ((true == DesignerEnvironment.buildModeEnabled || true == DesignerEnvironment.automationEnabled) || (true == RegistrationWizard.getInstance().isBuildTimeLicensing())) {
            RegistrationWizard.getInstance().getSettings().setLicenseType((short) 4);
            RegistrationWizard.getInstance().getSettings().setLicenseInfo(LicenseFileUtil.getLicenseInfo(licFileAbsPath));
        }
        super.finish();
        RegistrationWizard.getInstance().getWizardDialog().endBusy();
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream with -1; the destination is
     * created or overwritten.
     */
    private void copyFile(File src, File dest) throws IOException {
        InputStream srcIn = new FileInputStream(src);
        OutputStream destOut = new FileOutputStream(dest);
        byte[] inputByteStr = new byte[1024];
        int k;
        while ((k = srcIn.read(inputByteStr)) > 0) {
            destOut.write(inputByteStr, 0, k);
        }
        srcIn.close();
        destOut.close();
    }

    public WizardPanel previousPanel() {
        return (RegistrationWizard.getInstance().getObtainLicensePanel());
    }

    /**
     * The chooser's return code is not checked; the field only changes when the chooser reports a
     * selected file.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == browseButton) {
            JFileChooser fileChooser = new JFileChooser();
            FileFilter licenseFileFilter = new FileFilter() {
                public boolean accept(File f) {
                    // Directories are accepted so the user can browse into folders; files must end
                    // in ".lic", matched case-sensitively.
                    if (f.isDirectory()) {
                        return true;
                    }

                    if (f.getName().endsWith(".lic")) {
                        return true;
                    }

                    return false;
                }

                public String getDescription() {
                    return "License Files (*.lic)";
                }
            };
            fileChooser.setFileFilter(licenseFileFilter);
            fileChooser.showOpenDialog(this);
            File chosenFile = fileChooser.getSelectedFile();
            if (null != chosenFile) {
                licensePathField.setText(chosenFile.getAbsolutePath());
            }
        }
    }
}
