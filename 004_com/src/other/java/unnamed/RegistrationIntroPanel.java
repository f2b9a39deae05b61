/*
 * First step of the licensing wizard, offering to continue an evaluation, register or buy,
 * depending on the evaluation state from LicensingWizard and on the build's release type.
 * layoutComponents shows each option only when it applies. For an expired evaluation that requires
 * a password on a '0' release it also adds a password field, which stays null in every other case,
 * so each use of it checks for null first. onEnter and actionPerformed enable that field when
 * continue is chosen, and getNextPanel acts on the selected option, naming a next panel only for
 * registration.
 */
package unnamed;

import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.util.BuildInfo;
import com.zerog.util.IAResourceBundle;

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

/**
 * This panel allows the user to choose to register, continue an evaluation or buy a license.
 */
public class RegistrationIntroPanel extends WizardPanel implements ActionListener {

   private JLabel evalLabel;
   private JLabel instructionLabel;
   private JRadioButton continueButton;
   private JRadioButton buyButton;
   private JRadioButton registerButton;
   private JPasswordField passwordField;

   public RegistrationIntroPanel() {
      super();

      this.setFont(WizardFonts.PANEL_FONT);
      createComponents();
      layoutComponents();
      // Runs last because the password field exists only once layoutComponents has built it, and
      // its enabled state must match the default selection from createComponents.
      onEnter();
   }

   private void layoutComponents() {
      this.setLayout(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(5, 10, 0, 5);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;

      // Row 1 shows the evaluation notice only when an evaluation exists. While days remain it is
      // the days-left message with #DAYS# replaced, so 12 days left puts 12 into the text; at zero
      // or fewer days it is the bold expired notice.
      if (LicensingWizard.getEvaluation() != null) {
         String evalMessage = IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.validOnlyfor");
         IAStatement evalMsg = new IAStatement(evalMessage);

         if (LicensingWizard.getEvaluation() != null) {
            evalMsg.setVariable("#DAYS#", "" + LicensingWizard.getEvaluation().getDaysLeft());
         }

         String evalLabelStr = evalMsg.toString();

         String expiredLabelStr = "<html><b>" + IAResourceBundle.getValue("Designer.EvaluationNotice.Expired") + "</b></html>";

         if (evalLabel != null) {
            if (LicensingWizard.getEvaluation().getDaysLeft() > 0) {
               evalLabel.setText(evalLabelStr);
            } else {
               evalLabel.setText(expiredLabelStr);
            }
         }

         gbc.gridx = 0;
         gbc.gridy = 1;
         this.add(evalLabel, gbc);
      }

      gbc.gridx = 0;
      gbc.gridy = 2;
      this.add(instructionLabel, gbc);

      // The option rows below are indented 50 pixels and get 10 pixels of space above, which sets
      // them apart from the text rows.
      gbc.insets = new Insets(10, 50, 5, 5);

      // Row 3 holds the continue choice: the plain button while days remain, or, once expired, the
      // button with a password row if a password is required and the release type is '0'. An
      // expired evaluation that meets neither condition shows no continue option.
      if (LicensingWizard.getEvaluation() != null) {
         if (LicensingWizard.getEvaluation().getDaysLeft() > 0) {
            gbc.gridx = 0;
            gbc.gridy = 3;
            this.add(continueButton, gbc);
         } else if (LicensingWizard.getEvaluation().isPasswordRequired() && BuildInfo.getReleaseType() == '0') {
            JPanel passwordPanel = new JPanel();
            passwordPanel.setLayout(new GridBagLayout());
            GridBagConstraints subGbc = new GridBagConstraints();
            subGbc.gridx = 0;
            subGbc.gridy = 0;
            subGbc.gridheight = 1;
            subGbc.gridwidth = 1;
            subGbc.insets = new Insets(0, 0, 0, 0);
            subGbc.anchor = GridBagConstraints.NORTHWEST;
            subGbc.fill = GridBagConstraints.HORIZONTAL;
            subGbc.weightx = 1;

            passwordPanel.add(continueButton, subGbc);

            JPanel subPasswordPanel = new JPanel();
            subPasswordPanel.setLayout(new GridBagLayout());
            GridBagConstraints subSubGbc = new GridBagConstraints();
            subSubGbc.gridx = 0;
            subSubGbc.gridy = 0;
            subSubGbc.gridheight = 1;
            subSubGbc.gridwidth = 1;
            subSubGbc.insets = new Insets(0, 0, 0, 0);
            subSubGbc.anchor = GridBagConstraints.NORTHWEST;
            subSubGbc.fill = GridBagConstraints.NONE;
            subSubGbc.weightx = 0;
            subPasswordPanel.add(new JLabel(IAResourceBundle.getValue("Designer.EvaluationNotice.PasswordField") + ":"), subSubGbc);

            subSubGbc.gridx = 1;
            subSubGbc.gridy = 0;
            subSubGbc.fill = GridBagConstraints.HORIZONTAL;
            subSubGbc.weightx = 1;
            subSubGbc.insets = new Insets(0, 10, 0, 0);
            // The only place the password field is created, so it is non-null only when this
            // branch ran.
            subPasswordPanel.add(passwordField = new JPasswordField(), subSubGbc);
            if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
               passwordField.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            }

            subGbc.gridx = 0;
            subGbc.gridy = 1;
            subGbc.gridwidth = GridBagConstraints.REMAINDER;
            subGbc.insets = new Insets(0, 10, 0, 0);
            passwordPanel.add(subPasswordPanel, subGbc);

            gbc.gridx = 0;
            gbc.gridy = 3;
            this.add(passwordPanel, gbc);
         }
      }

      // Registration is offered only on release type '0'; buy is shown in every case.
      if (BuildInfo.getReleaseType() == '0') {
         gbc.gridx = 0;
         gbc.gridy = 4;
         this.add(registerButton, gbc);
      }

      gbc.gridx = 0;
      gbc.gridy = 5;
      this.add(buyButton, gbc);

      // The filler row takes the spare height so the options stay at the top.
      gbc.gridx = 0;
      gbc.gridy = 6;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.weighty = 1;
      gbc.weightx = 1;
      this.add(new JLabel(), gbc); // padding
   }

   private void createComponents() {
      evalLabel = new WizardLabel("");
      buyButton = new WizardRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.buyLicense"));
      instructionLabel = new WizardLabel(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.intropanel.instruction.doyouwantto"));
      continueButton = new WizardRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.intropanel.contEval"));
      registerButton = new WizardRadioButton(IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.intropanel.regOrConfigLicense"));

      ButtonGroup bg = new ButtonGroup();
      bg.add(continueButton);
      bg.add(registerButton);
      bg.add(buyButton);

      continueButton.setSelected(false);
      // Default choice: buy when a release other than '0' has an expired evaluation, register on
      // any '0' release, otherwise continue.
      if (BuildInfo.getReleaseType() != '0' && LicensingWizard.getEvaluation().getDaysLeft() <= 0) {
         buyButton.setSelected(true);
      } else if (BuildInfo.getReleaseType() == '0') {
         registerButton.setSelected(true);
      } else {
         continueButton.setSelected(true);
      }

      // Only continue and register notify this panel, so clicking register disables the password
      // field through actionPerformed.
      continueButton.addActionListener(this);
      registerButton.addActionListener(this);
      this.setFont(WizardFonts.PANEL_FONT);
   }

   @Override
   public boolean canAdvance() {
      return true;
   }

   @Override
   public boolean isSkippable() {
      return false;
   }

   @Override
   public String getName() {
      return "RegIntro";
   }

   @Override
   public void onEnter() {
      // The field is enabled only when it exists, a password is required and continue is selected.
      if (passwordField != null && LicensingWizard.getEvaluation().isPasswordRequired()) {
         if (continueButton.isSelected()) {
            passwordField.setEnabled(true);
         } else {
            passwordField.setEnabled(false);
         }
      }
   }

   @Override
   public String getPanelTitle() {
      return IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.intro.title");
   }

   @Override
   public WizardPanel getNextPanel() {
      // Either register now or continue evaluation.  Can't do both at one time.
      if (registerButton.isSelected()) {

         // On a release other than '0' registration is refused with a message, and null is
         // returned.
         if(BuildInfo.getReleaseType() != '0'){
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.mirebex.licensing.ia.wizard.cannotregisterBeta"));
            return null;
         }

         // Unless the licensing mode is 'c', license type 2 is stored and the native licensing
         // panel comes next; in mode 'c' the license type panel follows.
         if(BuildInfo.getLicensingMode() != 'c'){
            LicensingWizard.getInstance().getLicenseSettings().setLicenseType( (short)2 );
            return LicensingWizard.getInstance().getNativeLicensingPanel();
         }

         return LicensingWizard.getInstance().getLicenseTypePanel();

      } else if (continueButton.isSelected()) {
         // validPass stays true when no password check applies, so an evaluation with days left
         // closes the wizard straight away.
         boolean validPass = true;

         // The password is checked only when the field exists, the evaluation has expired and a
         // password is required. A valid entry is recorded, and an invalid one shows a message and
         // leaves the wizard open.
         if (passwordField != null && LicensingWizard.getEvaluation().getDaysLeft() <= 0 && LicensingWizard.getEvaluation().isPasswordRequired()) {
            String pass = new String(passwordField.getPassword());
            LicensingWizard.getInstance();

            if (!LicensingWizard.getEvaluation().isPasswordValid(pass)) {
               JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.EvaluationNotice.InvalidPassword") + ".");
               // invalid password
               validPass = false;
            } else {
               LicensingWizard.getEvaluation().recordPasswordEntry();
            }
         }

         // Hides this panel and the wizard only after any needed password was accepted.
         if (validPass) {
            this.setVisible(false);
            LicensingWizard.getInstance().setWizardVisible(false);
         }
      } else if (buyButton.isSelected()) {
         // A browser launch that fails is ignored, and the method still returns null.
         try {
            BrowserLauncher.openURL("http://www.vendor.example/purchase");
         } catch (IOException e) {
            //just quit
         }
      }

      // quit; completed
      return null;
   }

   @Override
   public WizardPanel getPreviousPanel() {
      return null;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      // Enables the password field only when continue fired the event, is selected and a password
      // is required; a click on register disables it.
      if (ae.getSource() == continueButton) {
         if (continueButton.isSelected() && passwordField != null && LicensingWizard.getEvaluation().isPasswordRequired()) {
            passwordField.setEnabled(true);
         } else if (passwordField != null) {
            passwordField.setEnabled(false);
         }
      } else if (passwordField != null) {
         passwordField.setEnabled(false);
      }
   }

}
