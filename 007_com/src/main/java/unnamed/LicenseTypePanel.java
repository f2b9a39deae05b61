/*
 * Wizard page that asks whether the license is node-locked or concurrent and sends the wizard to
 * the matching page. Two radio buttons in one group each carry a help label below them. Selecting
 * a button immediately sets the version on the wizard's shared RegistrationData, and nextPanel
 * sets it again before returning the concurrent or node-locked page. The page starts with the
 * concurrent choice selected, and Back returns to the wizard's intro page.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LicenseTypePanel extends WizardPanel implements ActionListener {

    private JLabel introLabel;

    private JRadioButton nodeLockedButton;

    private JLabel nodeLockedHelpLabel;

    private JRadioButton concurrentButton;

    private JLabel concurrentHelpLabel;

    public LicenseTypePanel() {
        super();
        this.setFont(WizardFonts.PANEL_FONT);
        createComponents();
        layoutComponents();
    }

    private void layoutComponents() {
        // Rows 0 to 4 hold the intro and then each button with its help label indented 20 pixels
        // further; row 5 is an empty filler that takes all spare space so the rows stay packed at
        // the top.
        this.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The same constraints object is reused, so the full-width span and horizontal fill carry
        // over to every later row.
        c.insets = new Insets(10, 10, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(introLabel, c);

        c.insets = new Insets(0, 50, 0, 5);
        c.gridx = 0;
        c.gridy = 1;
        this.add(nodeLockedButton, c);

        c.insets = new Insets(0, 70, 0, 5);
        c.gridx = 0;
        c.gridy = 2;
        this.add(nodeLockedHelpLabel, c);

        c.insets = new Insets(0, 50, 0, 5);
        c.gridx = 0;
        c.gridy = 3;
        this.add(concurrentButton, c);

        c.insets = new Insets(0, 70, 0, 5);
        c.gridx = 0;
        c.gridy = 4;
        this.add(concurrentHelpLabel, c);

        c.gridx = 0;
        c.gridy = 5;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.weighty = 1.0;
        c.weightx = 1.0;
        this.add(new JLabel(), c);
    }

    private void createComponents() {
        introLabel = new JLabel(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.intro"));
        nodeLockedHelpLabel = new JLabel(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.nodeLockedHelp2"));
        nodeLockedButton = new JRadioButton(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.nodeLocked"));

        concurrentButton = new JRadioButton(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.concurrent"));
        concurrentHelpLabel = new JLabel(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.RegNodeLockedOrConcurrentChoice.concurrentHelp2"));

        // Grouping makes the two buttons exclusive, so selecting one deselects the other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(nodeLockedButton);
        bg.add(concurrentButton);

        nodeLockedButton.addActionListener(this);
        concurrentButton.addActionListener(this);
        // Concurrent is the default, so nextPanel goes to the concurrent page unless the user
        // picks node-locked.
        concurrentButton.setSelected(true);
        nodeLockedButton.setSelected(false);
        this.setFont(WizardFonts.PANEL_FONT);
    }

    public boolean isNextEnabled() {
        // A choice is selected from the start, so Next can always proceed.
        return true;
    }

    public boolean isTerminal() {
        return true;
    }

    public String getName() {
        return "RegNodeLockedOrConcurrentSelection";
    }

    public String getTitle() {
        return IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.licenseType.title");
    }

    public void refreshState() {

    }

    public WizardPanel nextPanel() {
        // Version 3 marks a concurrent license and 2 a node-locked one; setting it here as well
        // keeps it matched to the selection even if no button event fired.
        if (concurrentButton.isSelected()) {
            RegistrationWizard.getInstance().getRegistrationData().setVersion(
                    (short) 3);
            return RegistrationWizard.getInstance().getConcurrentPanel();
        }
        if (nodeLockedButton.isSelected()) {
            RegistrationWizard.getInstance().getRegistrationData().setVersion(
                    (short) 2);
            return RegistrationWizard.getInstance().getNodeLockedPanel();
        }

        // Null results only when neither button is selected.
        return null;
    }

    public WizardPanel previousPanel() {
        return RegistrationWizard.getInstance().getIntroPanel();
    }

    /**
     * Keeps the shared version in step with the choice as soon as a button is pressed, using the
     * same values as nextPanel.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == concurrentButton) {
            if (concurrentButton.isSelected())
                RegistrationWizard.getInstance().getRegistrationData().setVersion(
                        (short) 3);
        } else if (src == nodeLockedButton) {
            if (nodeLockedButton.isSelected())
                RegistrationWizard.getInstance().getRegistrationData().setVersion(
                        (short) 2);
        }
    }
}
