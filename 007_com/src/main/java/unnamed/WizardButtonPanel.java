/*
 * Bottom bar of the wizard, with Cancel at the left and Back and Next at the right, using
 * localized labels and keyboard mnemonics. It only creates and lays out the buttons. Callers get
 * them through the getters to attach actions, switch all three with disableButtons and
 * enableButtons, and relabel Next as a register button and back again with showRegisterButton and
 * resetNextButton.
 */
package unnamed;

import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardButtonPanel extends JPanel {
    private JButton nextButton, backButton, cancelButton;

    public WizardButtonPanel() {
        super();
        createButtons();
        layoutButtons();
    }

    private void layoutButtons() {
        this.setLayout(new GridBagLayout());

        GridBagConstraints consts = new GridBagConstraints();
        consts.gridx = 0;
        consts.gridy = 0;
        consts.gridheight = 1;
        consts.gridwidth = 1;
        consts.insets = new Insets(5, 5, 5, 5);
        consts.anchor = GridBagConstraints.NORTHWEST;
        consts.fill = GridBagConstraints.NONE;

        this.add(cancelButton, consts);

        consts.gridx = 0;
        consts.gridy = 0;
        consts.fill = GridBagConstraints.HORIZONTAL;
        consts.weightx = 1.0;
        // The weighted filler takes the spare width, pushing Back and Next to the right edge.
        this.add(new JLabel(""), consts);

        consts.gridx = 2;
        consts.gridy = 0;
        consts.fill = GridBagConstraints.NONE;
        consts.weightx = 0.0;
        consts.anchor = GridBagConstraints.NORTHEAST;
        this.add(backButton, consts);

        consts.gridx = 3;
        consts.gridy = 0;
        this.add(nextButton, consts);

    }

    private void createButtons() {
        // MnemonicString yields both the display text and the mnemonic character from one
        // localized string; Cancel uses its label as is and gets no mnemonic.
        MnemonicString m = new MnemonicString(
                IAResourceBundle
                .getValue("Designer.Customizer.WizardNavigation.next"));
        nextButton = new JButton(m.toString());
        nextButton.setMnemonic(m.getMnemonicChar());

        m = new MnemonicString(
                IAResourceBundle
                .getValue("Designer.Customizer.WizardNavigation.back"));
        backButton = new JButton(m.toString());
        backButton.setMnemonic(m.getMnemonicChar());

        cancelButton = new JButton(
                IAResourceBundle.getValue("Designer.Customizer.cancel"));
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public void disableButtons() {
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public void enableButtons() {
        nextButton.setEnabled(true);
        backButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Restores the Next label and mnemonic that showRegisterButton replaces, reading the same
     * resource as createButtons.
     */
    public void resetNextButton() {
        MnemonicString mne = new MnemonicString(
                IAResourceBundle
                .getValue("Designer.Customizer.WizardNavigation.next"));
        nextButton.setText(mne.toString());
        nextButton.setMnemonic(mne.getMnemonicChar());
    }

    /**
     * Reuses the Next button with a register label and a fixed R mnemonic instead of adding a
     * separate button.
     */
    public void showRegisterButton() {
        nextButton.setText(IAResourceBundle
                .getValue("Designer.Customizer.DesignerGUI.register"));
        nextButton.setMnemonic('R');
    }
}
