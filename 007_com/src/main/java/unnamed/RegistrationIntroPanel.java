/*
 * First wizard page: it shows the days left in the evaluation and lets the user continue
 * evaluating, register, or buy. Its layout is fixed from the EvaluationPeriod state when the panel
 * is built. With days left, a plain continue choice appears. Once the days have run out but an
 * extension is still possible, the continue choice comes with a password field; otherwise no
 * continue choice is shown. nextPanel acts on the selected choice: register goes on to the
 * license-type or node-locked page, continue may call activate and saveSettings with the entered
 * password and then hides the wizard, and buy opens a web page in the browser.
 */
package unnamed;

import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.BuildInfo;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class RegistrationIntroPanel extends WizardPanel implements ActionListener {

    /**
     * expiryLabel shows either the days-left text or the bold expired notice.
     */
    private JLabel expiryLabel, instructionLabel;

    private JRadioButton continueEvalButton, buyButton, registerButton;

    /**
     * Created only in the expired-but-extendable layout and null otherwise, which each use checks.
     */
    private JPasswordField passwordField;

    public RegistrationIntroPanel() {
        super();

        this.setFont(WizardFonts.PANEL_FONT);
        createComponents();
        layoutComponents();
        this.refreshState();
    }

    private void layoutComponents() {
        this.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 10, 0, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        // Evaluation rows appear only when the wizard has an EvaluationPeriod.
        if (RegistrationWizard.getEvaluationPeriod() != null) {
            String expiryString = IAResourceBundle
                    .getValue("Designer.mirebex.licensing.ia.wizard.validOnlyfor");
            IAStatement stm = new IAStatement(expiryString);
            // Substitutes the remaining day count into the #DAYS# token of the localized text.
            if (RegistrationWizard.getEvaluationPeriod() != null)
                stm.replaceToken("#DAYS#", ""
                        + RegistrationWizard.getEvaluationPeriod().getRemainingDays());
            expiryString = stm.toString();

            String interjectionString = "<html><b>"
                    + IAResourceBundle
                    .getValue("Designer.EvaluationNotice.Expired")
                    + "</b></html>";

            if (expiryLabel != null) {
                // Zero or fewer remaining days show the expired notice instead of the count.
                if (RegistrationWizard.getEvaluationPeriod().getRemainingDays() > 0) {
                    expiryLabel.setText(expiryString);
                } else {
                    expiryLabel.setText(interjectionString);
                }
            }

            c.gridx = 0;
            c.gridy = 1;
            this.add(expiryLabel, c);
        }

        c.gridx = 0;
        c.gridy = 2;
        this.add(instructionLabel, c);

        c.insets = new Insets(10, 50, 5, 5);
        // Row 3 has three outcomes: with days left, the continue choice alone; with none left but
        // isTrialActive, the continue choice with a password entry; otherwise nothing is added.
        if (RegistrationWizard.getEvaluationPeriod() != null) {
            if (RegistrationWizard.getEvaluationPeriod().getRemainingDays() > 0) {
                c.gridx = 0;
                c.gridy = 3;
                this.add(continueEvalButton, c);
            } else if (RegistrationWizard.getEvaluationPeriod().isTrialActive()) {
                // Inner panel stacks the continue choice above a label-and-password row indented
                // 10 pixels.
                JPanel panel = new JPanel();
                panel.setLayout(new GridBagLayout());
                GridBagConstraints panelConsts = new GridBagConstraints();
                panelConsts.gridx = 0;
                panelConsts.gridy = 0;
                panelConsts.gridheight = 1;
                panelConsts.gridwidth = 1;
                panelConsts.insets = new Insets(0, 0, 0, 0);
                panelConsts.anchor = GridBagConstraints.NORTHWEST;
                panelConsts.fill = GridBagConstraints.HORIZONTAL;
                panelConsts.weightx = 1.0;
                panel.add(continueEvalButton, panelConsts);

                JPanel pwdPanel = new JPanel();
                pwdPanel.setLayout(new GridBagLayout());
                panelConsts = new GridBagConstraints();
                panelConsts.gridx = 0;
                panelConsts.gridy = 0;
                panelConsts.gridheight = 1;
                panelConsts.gridwidth = 1;
                panelConsts.insets = new Insets(0, 0, 0, 0);
                panelConsts.anchor = GridBagConstraints.NORTHWEST;
                panelConsts.fill = GridBagConstraints.NONE;
                panelConsts.weightx = 0.0;
                pwdPanel.add(
                        new JLabel(
                                IAResourceBundle
                                .getValue("Designer.EvaluationNotice.PasswordField")
                                + ":"), panelConsts);
                panelConsts.gridx = 1;
                panelConsts.gridy = 0;
                panelConsts.fill = GridBagConstraints.HORIZONTAL;
                panelConsts.weightx = 1.0;
                panelConsts.insets = new Insets(0, 10, 0, 0);
                passwordField = new JPasswordField();
                pwdPanel.add(passwordField, panelConsts);

                panelConsts.gridx = 0;
                panelConsts.gridy = 1;
                panelConsts.gridwidth = GridBagConstraints.REMAINDER;
                panelConsts.insets = new Insets(0, 10, 0, 0);
                panel.add(pwdPanel, panelConsts);

                c.gridx = 0;
                c.gridy = 3;
                this.add(panel, c);
            }
        }
        // The register choice is offered only when the release type is '0'.
        if (BuildInfo.getReleaseType() == '0') {
            c.gridx = 0;
            c.gridy = 4;
            this.add(registerButton, c);
        }
        c.gridx = 0;
        c.gridy = 5;
        this.add(buyButton, c);
        c.gridx = 0;
        c.gridy = 6;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.weighty = 1.0;
        c.weightx = 1.0;
        // Filler that absorbs spare space so the rows stay at the top.
        this.add(new JLabel(), c);
    }

    private void createComponents() {
        expiryLabel = new JLabel("");
        buyButton = new JRadioButton(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.buyLicense"));
        instructionLabel = new JLabel(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.intropanel.instruction.doyouwantto"));
        continueEvalButton = new JRadioButton(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.intropanel.contEval"));
        registerButton = new JRadioButton(
                IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.intropanel.regOrConfigLicense"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(continueEvalButton);
        bg.add(registerButton);
        bg.add(buyButton);
        // The default selection follows the release type: register when it is '0', continue
        // otherwise.
        continueEvalButton.setSelected(false);
        if (BuildInfo.getReleaseType() == '0') {
            registerButton.setSelected(true);
        } else {
            continueEvalButton.setSelected(true);
        }

        continueEvalButton.addActionListener(this);
        registerButton.addActionListener(this);

        this.setFont(WizardFonts.PANEL_FONT);
    }

    public boolean isNextEnabled() {
        return true;
    }

    public boolean isTerminal() {
        return false;
    }

    public String getName() {
        return "RegIntro";
    }

    public void refreshState() {
        // Enables the password field only while continue is selected and a further extension is
        // still possible.
        if (passwordField != null && RegistrationWizard.getEvaluationPeriod().isTrialActive()) {
            if (continueEvalButton.isSelected()) {
                passwordField.setEnabled(true);
            } else {
                passwordField.setEnabled(false);
            }
        }
    }

    public String getTitle() {
        return IAResourceBundle
                .getValue("Designer.mirebex.licensing.ia.wizard.intro.title");
    }

    public WizardPanel nextPanel() {
        // Builds whose release type is not '0' show a message and return null for every choice, so
        // none of the actions below run.
        if (BuildInfo.getReleaseType() != '0') {
            JOptionPane
                    .showMessageDialog(
                    this,
                    IAResourceBundle
                    .getValue("Designer.mirebex.licensing.ia.wizard.cannotregisterBeta"));
            return null;
        }

        if (registerButton.isSelected()) {
            // Builds whose edition code is 'c' go on to choose the license kind; all others go
            // straight to the node-locked page with version 2.
            if (BuildInfo.getEditionCode() != 'c') {
                RegistrationWizard.getInstance().getRegistrationData().setVersion((short) 2);
                return RegistrationWizard.getInstance().getNodeLockedPanel();
            }
            return RegistrationWizard.getInstance().getLicenseTypePanel();
        }
        if (continueEvalButton.isSelected()) {
            boolean proceed = true;

            // The password is checked only after the days have run out and an extension is still
            // possible; with days left, continuing just closes the wizard.
            if (passwordField != null && RegistrationWizard.getEvaluationPeriod().getRemainingDays() <= 0
                    && RegistrationWizard.getEvaluationPeriod().isTrialActive()) {
                String password = new String(passwordField.getPassword());
                RegistrationWizard.getInstance();
                // A successful activate moves the period to its next stage and restarts its day
                // count, and saveSettings stores that before the wizard closes; a wrong password
                // leaves the state unchanged and the wizard open.
                if (!RegistrationWizard.getEvaluationPeriod().activate(password)) {
                    JOptionPane
                            .showMessageDialog(
                            this,
                            IAResourceBundle
                            .getValue("Designer.EvaluationNotice.InvalidPassword")
                            + ".");
                    proceed = false;
                } else {
                    RegistrationWizard.getEvaluationPeriod().saveSettings();
                }
            }
            if (proceed) {
                this.setVisible(false);
                RegistrationWizard.getInstance().setWizardActive(false);
            }
        } else if (buyButton.isSelected()) {
            try {
                // A failure to open the browser is ignored.
                BrowserLauncher.openURL("http://www.vendor.example/purchase");
            } catch (IOException x) {
            }
        }
        // Only the register choice returns a next page; continue and buy both end here with null.
        return null;
    }

    public WizardPanel previousPanel() {
        // First page, so there is no previous page.
        return null;
    }

    /**
     * Enables the password field only when the continue button was clicked into the selected state
     * and an extension is still possible; a click on the register button disables it.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == continueEvalButton) {
            if (continueEvalButton.isSelected() && passwordField != null
                    && RegistrationWizard.getEvaluationPeriod().isTrialActive()) {
                passwordField.setEnabled(true);
            } else {
                if (passwordField != null)
                    passwordField.setEnabled(false);
            }
        } else {
            if (passwordField != null)
                passwordField.setEnabled(false);
        }
    }
}
