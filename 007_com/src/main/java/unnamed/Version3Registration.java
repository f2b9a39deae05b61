/*
 * Registers a concurrent licence by checking out the same features and version as
 * Version2Registration, from the server source in the wizard's LicenseSettings.
 */
package unnamed;

/**
 * Concurrent registration: checks a feature out of the licence server the wizard was given.
 */
public class Version3Registration {
    private final RegistrationData data;

    public Version3Registration(RegistrationData data) {
        this.data = data;
    }

    public void register() {
        LicenseSettings settings = RegistrationWizard.getInstance().getSettings();
        // Success and failure are handled by Version2Registration.complete, the same path as for a
        // licence file.
        Version2Registration.complete(NodeLockedLicense.getInstance().checkoutFirstAvailable(Version2Registration.FEATURES,
                Version2Registration.VERSION, settings.getServerSource()) >= 0, settings);
    }
}
