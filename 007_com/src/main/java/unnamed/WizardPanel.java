package unnamed;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.BuildInfo;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base for each wizard page. Subclasses report their navigation and a title, and finish performs
 * registration for pages that declare they need it. finish passes the wizard's RegistrationData to
 * LicenseManager and hides the wizard once registration is complete and the wizard is closable.
 */
public abstract class WizardPanel extends JPanel {
    public abstract boolean isNextEnabled();

    public abstract boolean isTerminal();

    public abstract void refreshState();

    public abstract String getName();

    public abstract WizardPanel nextPanel();

    public abstract WizardPanel previousPanel();

    /**
     * Defaults to false, so finish does nothing unless a subclass overrides this.
     */
    public boolean requiresRegistration() {
        return false;
    }

    public abstract String getTitle();

    public void finish() {
        if (requiresRegistration()) {
            // Builds whose release type is not '0' show a message and return before registering.
            if (BuildInfo.getReleaseType() != '0') {
                JOptionPane
                        .showMessageDialog(
                        this,
                        IAResourceBundle
                        .getValue("Designer.mirebex.licensing.ia.wizard.cannotregisterBeta"));
                return;
            }
            LicenseManager.getInstance().register(
                    RegistrationWizard.getInstance().getRegistrationData());

            // The wizard stays open when registration is incomplete or the wizard is not closable.
            if (RegistrationWizard.getInstance().isRegistrationComplete()) {
                if (RegistrationWizard.getInstance().isClosable()) {
                    RegistrationWizard.getInstance().setRegistering(false);
                    RegistrationWizard.getInstance().setVisible(false);
                }
            }
        }
    }
}
