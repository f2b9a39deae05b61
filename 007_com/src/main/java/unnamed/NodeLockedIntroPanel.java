package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * A wizard panel that asks which node-locked licensing option applies:
 *   (A) a Node-Locked License file is at hand, (B) a serial number and an order
 *   confirmation but no license file, (C) only a serial number.
 */
public class NodeLockedIntroPanel extends WizardPanel {
    private JLabel        promptLabel;
    private JRadioButton  licenseFileOption;
    private JRadioButton  serialOrderOption;
    private JRadioButton  serialOnlyOption;

    /**
     * Default constructor
     */
    public NodeLockedIntroPanel() {
        createComponents();
        layoutComponents();
    }

    /**
     * Create gui components for this panel
     */
    private void createComponents() {
        promptLabel = new JLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.choooseOneOption"));
        licenseFileOption = new JRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.NodeLockedIntro.haveLicenseFile"));
        serialOrderOption = new JRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.NodeLockedIntro.haveSerialNumberAndOrderConfirmButNoLicenseFile"));
        serialOnlyOption = new JRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.NodeLockedIntro.haveOnlySerialNumberButNotOrderConfirmation"));
        // Grouping the buttons makes the options mutually exclusive. Selecting option A up front
        // means nextPanel has a choice even if the user clicks nothing.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(licenseFileOption);
        buttonGroup.add(serialOrderOption);
        buttonGroup.add(serialOnlyOption);
        licenseFileOption.setSelected(true);
        serialOrderOption.setSelected(false);
        serialOnlyOption.setSelected(false);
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
        c.insets = new Insets(10, 10, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(promptLabel, c);
        c.gridx = 0;
        c.gridy = 1;
        this.add(licenseFileOption, c);
        c.gridx = 0;
        c.gridy = 2;
        this.add(serialOrderOption, c);
        c.gridx = 0;
        c.gridy = 3;
        this.add(serialOnlyOption, c);
        c.gridx = 0;
        c.gridy = 4;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.weighty = 1.0;
        c.weightx = 1.0;
        // This empty filler takes all spare space (REMAINDER, weights 1.0), which keeps the rows
        // above packed at the top-left.
        this.add(new JLabel(), c);
    }

    /**
     * Refresh the state of the GUI based on the contents of the model
     */
    public void refreshState() {
        return;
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
        return ("RegNodeLockedIntro");
    }

    /**
     * Return the displayed title for this panel
     */
    public String getTitle() {
        return (IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.nodelockedintro.title"));
    }

    /**
     * Options B and C both lead to the obtain-license panel and differ only in the
     * order-confirmation flag. Each of them sets both flags, so a value left from an earlier pass
     * is overwritten. Option A changes no settings.
     */
    public WizardPanel nextPanel() {
        if (true == licenseFileOption.isSelected()) {
            return (RegistrationWizard.getInstance().getLicenseFilePanel());
        }

        if (true == serialOrderOption.isSelected()) {
            RegistrationWizard.getInstance().getSettings().setObtainLicense(true);
            RegistrationWizard.getInstance().getSettings().setHasOrderConfirmation(true);

            return (RegistrationWizard.getInstance().getObtainLicensePanel());
        }

        if (true == serialOnlyOption.isSelected()) {
            RegistrationWizard.getInstance().getSettings().setObtainLicense(true);
            RegistrationWizard.getInstance().getSettings().setHasOrderConfirmation(false);

            return (RegistrationWizard.getInstance().getObtainLicensePanel());
        }

        // The three buttons share one ButtonGroup and one starts selected, so this is reached only
        // if no option is selected.
        return null;
    }

    public WizardPanel previousPanel() {
        return (RegistrationWizard.getInstance().getLicenseTypePanel());
    }
}
