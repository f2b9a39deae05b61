/*
 * Registers a node-locked licence by checking out the first available feature from the licence
 * file path in the wizard's LicenseSettings. complete() is shared with Version3Registration. Only
 * a successful checkout saves the settings and marks the wizard's registration complete, and
 * either outcome is shown in a message dialog.
 */
package unnamed;

import com.zerog.ia.installer.IAEditionConstants;
import com.zerog.util.IAResourceBundle;

import javax.swing.JOptionPane;

/**
 * Node-locked registration: checks a feature out of the licence file the wizard was given. Only a
 * successful checkout stores the licence and completes the registration.
 */
public class Version2Registration {
    /**
     * The feature ids are tried in this order, and Version3Registration reuses the same list.
     */
    static final int[] FEATURES = {1, 3, 4, 5, 6};
    /**
     * Built as "major.minor" from the edition's two version constants.
     */
    static final String VERSION = IAEditionConstants.FNP_SPECIFIC_MAJOR_VERSION + "." + IAEditionConstants.FNP_SPECIFIC_MINOR_VERSION;

    private final RegistrationData data;

    public Version2Registration(RegistrationData data) {
        this.data = data;
    }

    public void register() {
        LicenseSettings settings = RegistrationWizard.getInstance().getSettings();
        // A result of 0 or more counts as a successful checkout, and any negative value counts as
        // a failure.
        complete(NodeLockedLicense.getInstance().checkoutFirstAvailable(FEATURES, VERSION, settings.getLicenseFilePath()) >= 0, settings);
    }

    static void complete(boolean checkedOut, LicenseSettings settings) {
        RegistrationWizard wizard = RegistrationWizard.getInstance();
        if (checkedOut) {
            // Settings are saved only after a checkout, so a failed attempt leaves the stored
            // licence source unchanged.
            settings.save();
            wizard.setRegistrationComplete(true);
            JOptionPane.showMessageDialog(wizard, IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse.successMustRestart"),
                    IAResourceBundle.getValue("Designer.Customizer.NodeLockedRegistrationResponse.success"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // On failure registrationComplete is left as it was, and only the error dialog is
            // shown.
            JOptionPane.showMessageDialog(wizard, IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.iaUnableToCompleteProcessError2"),
                    IAResourceBundle.getValue("Designer.Preferences.RegistrationPanel.registrationError"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
