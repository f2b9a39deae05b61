/*
 * Panel action that shows CustomizeBundlesPanel under a title looked up from LocaleStrings. It
 * starts disabled, is not displayable, and can't be placed as a pre- or post-action.
 * hasInstallPermissions depends on the FEATURE_SET mask.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;

public class CustomizeBundles extends InstallPanelAction {

    public String title;
    public boolean enabled;
    public static final String DESCRIPTION = "Panel: Choose Product Components";
    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.CustomizeBundlesPanel";
    /**
     * Instance field set to 2 by the constructor and passed to Installer.featureIsEnabled as a bit
     * mask.
     */
    public long FEATURE_SET;
    public static Class class$com$zerog$ia$installer$actions$CustomizeBundles;

    static {
        ClassInfoManager.register(class$com$zerog$ia$installer$actions$CustomizeBundles == null ? (class$com$zerog$ia$installer$actions$CustomizeBundles = class$("com.zerog.ia.installer.actions.CustomizeBundles")) : class$com$zerog$ia$installer$actions$CustomizeBundles, "Panel: Choose Product Components", null);
    }

    /**
     * Every instance starts with the localized title, disabled, and bound to the
     * CustomizeBundlesPanel class name.
     */
    public CustomizeBundles() {
        FEATURE_SET = 2L;
        title = LocaleStrings.getString("ChooseInstallSetAction.bundlesTitle");
        enabled = false;
        setInstallPanelClassName("com.zerog.ia.installer.installpanels.CustomizeBundlesPanel");
    }

    /**
     * The ChooseInstallSetAction argument is not used; the result is the same as the no-argument
     * constructor.
     */
    public CustomizeBundles(ChooseInstallSetAction chooseInstallSetAction) {
        this();
    }

    /**
     * The label is the current title, so setTitle changes it directly.
     */
    public String getVisualNameSelf() {
        return title;
    }

    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * True only when the installer enables the FEATURE_SET bit.
     */
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
