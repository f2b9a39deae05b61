/*
 * A modal dialog collects a JRE folder, an output folder, a target platform and a pack name, then
 * builds a VM pack from them on a background thread. The constructor builds the widgets, places
 * them on a two-column grid and registers the dialog itself as action listener for each button and
 * the combo box, so actionPerformed dispatches on the event source. The create button first runs
 * validateFields, then locks the form, copies the field values into the shared settings object and
 * hands it to the creator returned by the factory. Progress from the creator arrives through
 * onProgress and moves the progress bar. Success, failure or restart notices are shown in message
 * boxes before the dialog disposes itself.
 */
package unnamed;

import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.vmpackcreation.JVMPack;
import com.zerog.util.vmpackcreation.JVMPackCreator;
import com.zerog.util.vmpackcreation.JVMPackCreatorFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Wizard dialog that creates a JRE VM pack
 */
public class CreateVmPackDialog extends JDialog implements ActionListener, ProgressListener {
    private static final long serialVersionUID = 1L;
    private JPanel panel = null;
    private ThemedLabel sourceLabel = null;
    private ValidatedTextField sourceField = null;
    private JZGButton sourceBrowseButton = null;
    private JZGButton destinationBrowseButton = null;
    private ThemedLabel nameLabel = null;
    private ThemedLabel platformLabel = null;
    private ThemedComboBox platformCombo = null;
    private ValidatedTextField nameField = null;
    private JZGButton createButton = null;
    private JZGButton cancelButton = null;
    private JFrame ownerFrame = null;
    private ThemedLabel locationLabel = null;
    private ValidatedTextField locationField = null;
    private ThemedLabel statusLabel = null;
    private JProgressBar progressBar = null;

    // settings
    public JVMPack settings = new JVMPack();

    // set once the user picks a platform in the combo box
    private boolean platformSelected = false;

    /**
     * 
     * @param parent
     *            parent frame
     */
    public CreateVmPackDialog(JFrame parent) {
        // pass to dialog window
        super(parent, IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"), true);
        // keep owner frame
        ownerFrame = parent;

        // make components
        createComponents();

        // layout
        layoutComponents();

        // add listeners
        addListeners();

        // set size
        setSize(520, 350);

        // set panel as a content pane
        setContentPane(panel);

    }

    /**
     * Create dialog components
     */
    private void createComponents() {
        // source label
        sourceLabel = new ThemedLabel();
        sourceLabel.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.sourceLabel"));

        // source text field
        sourceField = new ValidatedTextField();

        // name label
        nameLabel = new ThemedLabel();
        nameLabel.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.nameLabel"));

        // name text field
        nameField = new ValidatedTextField();

        // location label
        locationLabel = new ThemedLabel();
        locationLabel.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.locationLabel"));

        // location text field
        locationField = new ValidatedTextField();
        // The default destination is the installer_vms folder under resource in the path that
        // $IA_HOME$ substitutes to. The same string is rebuilt in validateFields when a bad
        // destination is reset, and in the worker thread to decide whether to ask for a restart,
        // so all three copies must stay identical.
        locationField.setText(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$") + File.separatorChar + "resource"
                + File.separatorChar + "installer_vms");

        // source browse button
        sourceBrowseButton = new JZGButton();
        sourceBrowseButton.setText(IAResourceBundle.getValue("Designer.Customizer.choose"));

        // destination browse button
        destinationBrowseButton = new JZGButton();
        // Both browse buttons share one label key; actionPerformed tells them apart by object
        // identity, not by their text.
        destinationBrowseButton.setText(IAResourceBundle.getValue("Designer.Customizer.choose"));

        // platform lable
        platformLabel = new ThemedLabel();
        platformLabel.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.platformLabel"));

        // platforms list
        platformCombo = new ThemedComboBox();
        // These item strings are matched by exact text in selectItem below and in actionPerformed,
        // so renaming one means changing those comparisons too.
        platformCombo.addItem("Windows");
        platformCombo.addItem("Solaris");
        platformCombo.addItem("HP-UX");
        platformCombo.addItem("AIX");
        platformCombo.addItem("Linux");

        // select current platform
        if (Platform.isWindows) {
            // This selection runs before addListeners, so it raises no action event on this
            // dialog. platformSelected stays false, and the create step derives the platform from
            // the Platform flags rather than from the combo.
            platformCombo.selectItem("Windows");
        } else if (Platform.isSolaris || Platform.isSolarisSparc || Platform.isSolarisX86) {
            platformCombo.selectItem("Solaris");
        } else if (Platform.isAix) {
            platformCombo.selectItem("AIX");
        } else if (Platform.isHpUx) {
            platformCombo.selectItem("HP-UX");
        } else {
            // Any system not matched by the flags above falls back to the Linux entry.
            platformCombo.selectItem("Linux");
        }

        // create button
        createButton = new JZGButton();
        createButton.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"));

        // cancel button
        cancelButton = new JZGButton();
        cancelButton.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.cancelButton"));

        // status label
        statusLabel = new ThemedLabel();
        statusLabel.setText(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createMessage"));
        // The status label and progress bar start disabled and are switched on only by
        // disableControls once creation begins.
        statusLabel.setEnabled(false);

        // progress bar
        progressBar = new JProgressBar();
        progressBar.setEnabled(false);

    }

    /**
     * Lay out dialog components
     */
    private void layoutComponents() {
        panel = new JPanel();
        // One constraints object is reused for every component, so each setting stays in effect
        // until changed. weighty 1.0 and the 5-pixel insets apply to all cells, and the fill NONE
        // set for the create button also carries over to cancel and the status label.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

        // layout
        panel.setLayout(new GridBagLayout());

        // source lable
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        // Labels span both columns, while each field takes column 0 and its browse button column
        // 1.
        gbc.gridwidth = 2;
        panel.add(sourceLabel, gbc);

        // source text field
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        panel.add(sourceField, gbc);

        // source browse button
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // Resetting weightx to 0 keeps the button at its preferred width, so the field in column 0
        // takes the spare horizontal space.
        gbc.weightx = 0;
        panel.add(sourceBrowseButton, gbc);

        // location label
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        panel.add(locationLabel, gbc);

        // destination text field
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        panel.add(locationField, gbc);

        // destination browse button
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        panel.add(destinationBrowseButton, gbc);

        // platform label
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        panel.add(platformLabel, gbc);

        // platform combo box
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        panel.add(platformCombo, gbc);

        // name label
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        panel.add(nameLabel, gbc);

        // name text field
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridheight = 1;
        // The name field spans both columns because it has no browse button beside it.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        panel.add(nameField, gbc);

        // create button
        gbc.gridx = 0;
        // Rows 8 to 14 hold no component, and GridBagLayout gives empty rows no height. The jump
        // to row 15 therefore only orders the buttons below the fields.
        gbc.gridy = 15;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        // fill NONE with anchor NORTHEAST keeps the create button at its preferred size, pushed to
        // the right edge of column 0 so it sits next to cancel in column 1.
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        panel.add(createButton, gbc);

        // cancel button
        gbc.gridx = 1;
        gbc.gridy = 15;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        panel.add(cancelButton, gbc);

        // status label
        gbc.gridx = 0;
        gbc.gridy = 18;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(statusLabel, gbc);

        // progress bar
        gbc.gridx = 0;
        gbc.gridy = 19;
        gbc.gridheight = 1;
        // REMAINDER makes the bar the last cell in its row. fill is reset to HORIZONTAL because
        // the NONE set for the buttons was still in effect.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(progressBar, gbc);

    }

    /**
     * Add listeners to components
     */
    private void addListeners() {
        // Each of these controls reports to the one handler, which is why actionPerformed compares
        // e.getSource() against each field.
        sourceBrowseButton.addActionListener(this);
        destinationBrowseButton.addActionListener(this);
        platformCombo.addActionListener(this);
        createButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch is by source identity; an event from any other component matches no branch and
        // does nothing.
        if (e.getSource() == cancelButton) {
            // cancel
            this.dispose();

        } else if (e.getSource() == destinationBrowseButton) {
            // show file chooser only for directories
            JFileChooser chooser = new JFileChooser();
            // The chooser always opens in the user's home folder, not in the folder currently
            // typed in the field. DIRECTORIES_ONLY, with the accept-all filter off, limits the
            // pick to folders.
            chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);

            // if approved document
            if (chooser.showOpenDialog(chooser) == JFileChooser.APPROVE_OPTION) {
                // Only an approved choice writes the field; cancelling the chooser leaves the
                // previous text in place.
                File file = chooser.getSelectedFile();
                // set text field
                locationField.setText(file.getPath());
            }

        } else if (e.getSource() == sourceBrowseButton) {
            // show file chooser only for directories
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);

            // if approved document
            if (chooser.showOpenDialog(chooser) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // set text field
                sourceField.setText(file.getPath());
            }

        } else if (e.getSource() == platformCombo) {
            // platform selected
            platformSelected = true;
            // save to settings
            if (platformCombo.getSelectedItem().toString().equals("Windows")) {
                // Each combo entry maps to a fixed code: Windows 1, AIX 2, Linux 3, HP-UX 4,
                // Solaris 5. The same codes are repeated in the fallback under the create button,
                // so both tables must change together. An item matching none of these strings
                // leaves the previous code in settings.
                settings.setPlatform(1);
            }
            if (platformCombo.getSelectedItem().toString().equals("Linux")) {
                settings.setPlatform(3);
            }
            if (platformCombo.getSelectedItem().toString().equals("Solaris")) {
                settings.setPlatform(5);
            }
            if (platformCombo.getSelectedItem().toString().equals("AIX")) {
                settings.setPlatform(2);
            }
            if (platformCombo.getSelectedItem().toString().equals("HP-UX")) {
                settings.setPlatform(4);
            }

        } else if (e.getSource() == createButton) {
            // valid fields
            if (validateFields()) {
                // disable controls
                disableControls();

                // save settings
                settings.setName(nameField.getText());
                // Text is stored as typed. validateFields has already required the JRE folder to
                // hold bin/java or bin/java.exe and the location to exist.
                settings.setJrePath(sourceField.getText());
                settings.setLocation(locationField.getText());

                // not selected, default to current platform
                if (!platformSelected) {
                    // Without a user choice, the platform comes from the running system, using the
                    // same order of checks as the initial combo selection in createComponents.
                    if (Platform.isWindows) {
                        settings.setPlatform(1);
                    } else if (Platform.isSolaris || Platform.isSolarisSparc || Platform.isSolarisX86) {
                        settings.setPlatform(5);
                    } else if (Platform.isAix) {
                        settings.setPlatform(2);
                    } else if (Platform.isHpUx) {
                        settings.setPlatform(4);
                    } else {
                        settings.setPlatform(3);
                    }
                }

                // execute logic of creating vm pack
                new Thread() {
                    public void run() {
                        // The creator is built inside the worker thread from the settings filled
                        // in just above. Because the form is disabled, the dialog does not change
                        // those values while the pack is built.
                        JVMPackCreator pack = JVMPackCreatorFactory.getJVMPackCreator(settings);
                        // add as listener
                        pack.addObserver(CreateVmPackDialog.this::onProgress);
                        // The messages and dispose run only after createJVMPack() returns. If it throws,
                        // the error is shown and the dialog is closed.
                        try {
                            // createJVMPack blocks this worker thread until it returns.
                            // actionPerformed has already returned after start(), so the Swing
                            // event thread stays free to repaint the progress bar.
                            pack.createJVMPack();
                        } catch (Exception ex) {
                            // String.valueOf(ex) shows the exception's class name followed by its
                            // message, if any. The early return skips the success and restart
                            // messages.
                            JOptionPane.showMessageDialog(CreateVmPackDialog.this, String.valueOf(ex),
                                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.createPack"),
                                    JOptionPane.ERROR_MESSAGE);
                            CreateVmPackDialog.this.dispose();
                            return;
                        }

                        // display message dialog
                        JOptionPane.showMessageDialog(CreateVmPackDialog.this,
                                IAResourceBundle.getValue("Designer.VmPackUtility.wizard.successMessage"));

                        // a pack written to the default VM pack folder asks for a restart
                        if (settings.getLocation().equals(
                                ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$") + File.separatorChar
                                        + "resource" + File.separatorChar + "installer_vms")) {
                            // The test is an exact string compare against the default path. A path
                            // naming the same folder in another spelling, for example with a
                            // trailing separator, gets no restart notice.
                            JOptionPane.showMessageDialog(CreateVmPackDialog.this,
                                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.restartMessage"));
                        }

                        // dispose this wizard
                        CreateVmPackDialog.this.dispose();

                    }
                }.start();

            }

        }

    }

    /**
     * disable all tools
     */
    private void disableControls() {
        // Cancel is disabled as well, so the form cannot be cancelled or edited while the pack is
        // built. The worker thread disposes the dialog when it finishes.
        progressBar.setEnabled(true);
        statusLabel.setEnabled(true);
        sourceLabel.setEnabled(false);
        sourceField.setEnabled(false);
        sourceBrowseButton.setEnabled(false);
        locationLabel.setEnabled(false);
        locationField.setEnabled(false);
        destinationBrowseButton.setEnabled(false);
        nameLabel.setEnabled(false);
        nameField.setEnabled(false);
        platformLabel.setEnabled(false);
        platformCombo.setEnabled(false);
        createButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * validate data entered by user
     * 
     * @return validate result
     */
    private boolean validateFields() {
        // All three fields are checked before any message is shown, so one call can tell how many
        // are bad. The Selected and Specified flags start true and are cleared only on failure.
        boolean inputValid = true;
        boolean sourceExists = false;
        boolean sourceSelected = true;
        boolean destinationSelected = true;
        boolean nameSpecified = true;
        String jreSourcePath = sourceField.getText();
        // check jre location
        if (new File(jreSourcePath).exists()) {
            // source exists, check java binary
            if (new File(jreSourcePath + File.separator + "bin" + File.separator + "java.exe").exists()
                    || new File(jreSourcePath + File.separator + "bin" + File.separator + "java").exists()) {
                sourceExists = true;
            }
        }

        // check source jre
        if (jreSourcePath.equals("") || sourceExists == false) {
            // Empty text, or a path without the java binary, both mark the source as not selected.
            inputValid = false;
            sourceSelected = false;
        }
        // check destination
        if (locationField.getText().equals("") || !new File(locationField.getText()).exists()) {
            // The destination only has to exist; whether it is a folder or writable is not checked
            // here.
            inputValid = false;
            destinationSelected = false;
        }
        // check name
        if (nameField.getText().equals("")) {
            inputValid = false;
            nameSpecified = false;
        }

        // at least two fields are invalid
        if ((!sourceSelected && !destinationSelected && !nameSpecified)
                || (!sourceSelected && !destinationSelected) || (!sourceSelected && !nameSpecified)
                || (!destinationSelected && !nameSpecified)) {
            // When two or three fields are bad, one general message is shown and both source and
            // location are reset, even if only one of those two was wrong. For example, an empty
            // name plus a bad source also restores the default location. The name field is never
            // cleared.
            JOptionPane.showMessageDialog(this.rootPane,
                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.invalidFieldsMessage"));
            sourceField.setText("");
            locationField.setText(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$") + File.separatorChar
                    + "resource" + File.separatorChar + "installer_vms");

        } else if (!sourceSelected) {
            // show error message
            JOptionPane.showMessageDialog(this.rootPane,
                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.invalidJreMessage"));
            // With exactly one bad field, that field gets its own message and only it is reset:
            // the source is cleared, the location is set back to the default, and the name is left
            // as is.
            sourceField.setText("");

        } else if (!destinationSelected) {
            // show error message
            JOptionPane.showMessageDialog(this.rootPane,
                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.invalidDestinationMessage"));
            locationField.setText(ZGPathManager.getInstance().getSubstitutedFilePath("$IA_HOME$") + File.separatorChar
                    + "resource" + File.separatorChar + "installer_vms");

        } else if (!nameSpecified) {
            // show error message
            JOptionPane.showMessageDialog(this.rootPane,
                    IAResourceBundle.getValue("Designer.VmPackUtility.wizard.invalidNameMessage"));
        }

        // Returns false for any invalid field, whichever message was shown. The caller then skips
        // creation and leaves the form enabled for another try.
        return inputValid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.ProgressListener#onProgress(java.lang.Object)
     */
    @Override
    public void onProgress(Object progress) {
        // Values that are not Integer are ignored. The bar keeps JProgressBar's default 0 to 100
        // range, so a reported 45 fills 45 percent, and values outside the range are clamped to
        // its ends.
        if (progress instanceof Integer) {
            progressBar.setValue((Integer) progress);
            progressBar.repaint();
            CreateVmPackDialog.this.repaint();

        }

    }

}
