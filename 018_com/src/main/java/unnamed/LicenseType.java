/*
 * Reports which licence mode is active by combining the registration check with the stored
 * preference keys that hold a non-empty value.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

/**
 * The kind of licence the designer is registered with, read from what registration stored: a
 * licence file (node-locked), a licence server (concurrent) or a serial alone.
 */
public class LicenseType {

    public static boolean isLicensed() {
        return FeatureEnabler.isRegistered();
    }

    public static boolean isNodeLocked() {
        return isLicensed() && isSet("designer.license.file.path");
    }

    public static boolean isConcurrent() {
        return isLicensed() && isSet("designer.license.server.host");
    }

    public static boolean isSerialOnly() {
        return isLicensed() && isSet("designer.license.serial");
    }

    /**
     * A missing key reads as the default, so missing and empty both count as unset; the three
     * checks are independent, so more than one can be true.
     */
    private static boolean isSet(String key) {
        return Preferences.getInstance().getString(key, "").length() > 0;
    }
}
