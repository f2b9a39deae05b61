/*
 * Runs the checks made before a serial number is validated. Each verify method throws
 * IllegalStateException when a class it needs can't be loaded or the Preferences instance is
 * absent. checkNodeLock keeps, in those same preferences, the machine that first used each serial.
 * It reads Preferences.getInstance() without a null check, so verifyInitialized should pass first.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

/**
 * Checks made before a serial number is validated: the licence client and the designer's vendor
 * data are on the class path and the preference store is there; and a serial registered on one
 * machine is not registered again on another.
 */
public class RegistrationVerifier {
    public static void verifyLoaded() {
        requireClass("com.macrovision.flexlm.License");
    }

    public static void verifyLinked() {
        requireClass("unnamed.InstallerVendorInfo");
    }

    public static void verifyInitialized() {
        if (Preferences.getInstance() == null)
            throw new IllegalStateException("The designer's preferences are not available");
    }

    public static void verifyReady() {
        requireClass("unnamed.NodeLockedLicense");
    }

    /**
     * Returns 2 when the serial is locked to another machine, 1 otherwise; the first check locks
     * the serial to this machine.
     */
    public static int checkNodeLock(String serialNumber, String machineId) {
        Preferences preferences = Preferences.getInstance();
        String key = "designer.license.node." + serialNumber;
        String lockedTo = preferences.getString(key, "");
        // An empty stored value means no machine holds the serial yet, so this one claims it and
        // save() persists the claim. For example, a first call with "M1" stores "M1" and returns
        // 1, and a later call with "M2" returns 2.
        if (lockedTo.length() == 0) {
            preferences.setString(key, machineId);
            preferences.save();
            return 1;
        }
        return lockedTo.equals(machineId) ? 1 : 2;
    }

    /**
     * Class.forName also initializes the class, so a failing static initializer escapes as an
     * Error instead of this IllegalStateException.
     */
    private static void requireClass(String name) {
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing " + name);
        }
    }
}
