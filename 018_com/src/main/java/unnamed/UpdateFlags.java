/*
 * Mutable static switches shared across the update check; automatic checking is allowed by
 * default.
 */
package unnamed;

/**
 * Whether the update-found dialog may offer its "check automatically" box.
 */
public class UpdateFlags {
    public static boolean hideCheckBox = false;
    public static boolean silentMode = false;
    public static boolean autoCheckAllowed = true;
}
