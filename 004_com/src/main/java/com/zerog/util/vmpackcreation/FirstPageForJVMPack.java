/*
 * Collects the inputs for a VM pack on the wizard's first page. createUI builds the fields, the
 * Choose buttons fill the folder fields through actionPerformed, and okToGoNext checks the fields
 * and copies them into the wizard's JVMPack. A platform is stored as a code from 1 to 5, the combo
 * box index plus one, and the code of the running system is preselected. The page has no previous
 * page and always leads to the wizard's summary page.
 */
package com.zerog.util.vmpackcreation;

import com.mirebex.ia.vapp.wizard.WizardUtils;
import com.mirebex.ia.wizard.framework.WizardMainPanel;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * First page: the JRE folder, the destination folder, the platform and the pack name, checked
 * before Next as the VM pack dialog checks them.
 */
public class FirstPageForJVMPack extends WizardMainPanel implements ActionListener {

    /** Platform names in the order of their codes 1 to 5. */
    static final String[] PLATFORMS = { "Windows", "AIX", "Linux", "HP-UX", "Solaris" };

    /**
     * The owning wizard, which supplies the JVMPack that okToGoNext fills and the next page.
     */
    private JVMPackWizard wizard;
    /**
     * Null until createUI runs; okToGoNext and actionPerformed need these fields built first.
     */
    JTextField sourceField;
    JTextField locationField;
    JComboBox platformCombo;
    JTextField nameField;
    private JButton sourceBrowseButton;
    private JButton locationBrowseButton;

    public FirstPageForJVMPack(JVMPackWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void createUI() {
        sourceField = new JTextField();
        locationField = new JTextField();
        nameField = new JTextField();
        platformCombo = new JComboBox(PLATFORMS);
        // The code minus one gives the index: on Linux, code 3 selects index 2, "Linux".
        platformCombo.setSelectedIndex(currentPlatform() - 1);
        sourceBrowseButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.choose"));
        locationBrowseButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.choose"));
        sourceBrowseButton.addActionListener(this);
        locationBrowseButton.addActionListener(this);

        setLayout(new GridBagLayout());
        Insets insets = new Insets(2, 5, 2, 5);
        int row = 0;
        // Each label takes a row of its own; a field shares the next row with its Choose button in
        // column 1, which is why row advances only after the button.
        add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.sourceLabel")), WizardUtils.addIntoGrid(0, row++, 0, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(sourceField, WizardUtils.addIntoGrid(0, row, 1, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(sourceBrowseButton, WizardUtils.addIntoGrid(1, row++, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 0.0, 0.0, 0, 0));
        add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.locationLabel")), WizardUtils.addIntoGrid(0, row++, 0, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(locationField, WizardUtils.addIntoGrid(0, row, 1, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(locationBrowseButton, WizardUtils.addIntoGrid(1, row++, 1, 1, GridBagConstraints.NONE, insets, GridBagConstraints.WEST, 0.0, 0.0, 0, 0));
        add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.platformLabel")), WizardUtils.addIntoGrid(0, row++, 0, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(platformCombo, WizardUtils.addIntoGrid(0, row++, 1, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(new JLabel(IAResourceBundle.getValue("Designer.VmPackUtility.wizard.nameLabel")), WizardUtils.addIntoGrid(0, row++, 0, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        add(nameField, WizardUtils.addIntoGrid(0, row++, 1, 1, GridBagConstraints.HORIZONTAL, insets, GridBagConstraints.WEST, 1.0, 0.0, 0, 0));
        // An empty label with fill BOTH closes the grid as a filler under the last field.
        add(new JLabel(), WizardUtils.addIntoGrid(0, row, 0, 0, GridBagConstraints.BOTH, insets, GridBagConstraints.WEST, 1.0, 1.0, 0, 0));
    }

    /** The code of the platform this runs on: 1 Windows, 2 AIX, 3 Linux, 4 HP-UX, 5 Solaris. */
    private static int currentPlatform() {
        // Matched on the prefix of the lower-cased os.name, so "SunOS" gives 5; any system not
        // matched, Linux included, falls through to 3.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            return 1;
        } else if (os.startsWith("aix")) {
            return 2;
        } else if (os.startsWith("hp-ux")) {
            return 4;
        } else if (os.startsWith("sunos") || os.startsWith("solaris")) {
            return 5;
        }
        return 3;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Any source other than the JRE's button fills the destination field.
        JTextField field = (ae.getSource() == sourceBrowseButton) ? sourceField : locationField;
        JFileChooser chooser = new JFileChooser();
        // Starts in the user's home folder and offers folders only; Cancel leaves the field as it
        // was.
        chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getPath());
        }
    }

    @Override
    public String getName() {
        // A fixed page name, whatever Component.setName was given.
        return "jvmInfoPage";
    }

    @Override
    public String getHTMLTitleForPanel() {
        return IAResourceBundle.getValue("Designer.VmPackUtility.wizard.gui.firstPageTitle");
    }

    /**
     * Stores the fields in the wizard's JVMPack when the JRE folder holds bin/java or
     * bin/java.exe, the destination exists and a name is given; otherwise says which is wrong.
     */
    @Override
    public boolean okToGoNext() {
        String jrePath = sourceField.getText();
        String message = null;
        // The checks run in the order JRE, destination, name, and only the first failure is
        // reported; a name of only spaces passes, since the test is for the empty string.
        if (!new File(jrePath, "bin" + File.separator + "java").exists()
                && !new File(jrePath, "bin" + File.separator + "java.exe").exists()) {
            message = "Designer.VmPackUtility.wizard.invalidJreMessage";
        } else if (locationField.getText().equals("") || !new File(locationField.getText()).isDirectory()) {
            message = "Designer.VmPackUtility.wizard.invalidDestinationMessage";
        } else if (nameField.getText().equals("")) {
            message = "Designer.VmPackUtility.wizard.invalidNameMessage";
        }
        if (message != null) {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue(message));
            return false;
        }
        // Reached only when every check has passed, so the JVMPack never gets a partly checked set
        // of values.
        JVMPack pack = (JVMPack) wizard.getDataForWizard();
        pack.setJrePath(jrePath);
        pack.setLocation(locationField.getText());
        pack.setName(nameField.getText());
        // The index plus one gives the code: Solaris, at index 4, is stored as 5.
        pack.setPlatform(platformCombo.getSelectedIndex() + 1);
        return true;
    }

    @Override
    public boolean okToGoPrevious() {
        // This is the first page, so there is no way back and getPreviousPanel gives null.
        return false;
    }

    @Override
    public WizardMainPanel getNextPanel() {
        // Always the summary page; no other page follows this one.
        return wizard.getSummaryPage();
    }

    @Override
    public WizardMainPanel getPreviousPanel() {
        return null;
    }

    @Override
    public boolean shouldValidationBeDoneBeforeProceeding() {
        return true;
    }
}
