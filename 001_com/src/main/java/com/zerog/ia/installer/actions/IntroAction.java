/*
 * Defines the introduction panel action, a DisplayMessage whose constructor pushes its field
 * defaults through setters: the panel class name, justification, alignment, and a step title and
 * message taken from LocaleStrings. The static block registers the class with its label and panel
 * icon. Whether the panel can be displayed and whether it has install permissions both depend on
 * the same feature flag, queried from Installer. The action cannot run as a post-action.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;

public class IntroAction extends DisplayMessage {
    public static long FEATURE_SET = 268435456;
    public static final String NONE_YET = "<No Message Indicated>";
    public static final String NULL_STR = "";
    public static final String DESCRIPTION = "Panel: Introduction";
    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.IntroActionPanel";
    public String stepTitle = LocaleStrings.getString("IntroAction.stepTitle");
    public String message = LocaleStrings.getString("IntroAction.message");
    /**
     * Default justification and alignment values; the constructor passes them through their
     * setters.
     */
    public Integer justification = new Integer(0);
    public Integer alignment = new Integer(3);
    public boolean isExitButtonEnabled = true;
    public static Class introActionClass = null;

    static {
        Class scriptClass = null;
        if (introActionClass == null) {
            introActionClass = scriptClass = class$("com.zerog.ia.installer.actions.IntroAction");
        } else {
            scriptClass = introActionClass;
        }
        ClassInfoManager.register(scriptClass, "Panel: Introduction", "com/zerog/ia/installer/images/actions/panelIcon.gif");
    }

    /**
     * Runs after the field initializers, so the setters receive the localized defaults already
     * held in stepTitle and message.
     */
    public IntroAction() {
        setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
        setJustification(justification);
        setAlignment(alignment);
        setStepTitle(stepTitle);
        setMessage(message);
    }

    @Override
    public String getVisualNameSelf() {
        // A null or empty step title falls back to a placeholder; a title of "Welcome" gives
        // "Panel: Introduction: Welcome".
        String discriminatingName = getStepTitle();
        if ((discriminatingName == null) || (discriminatingName.equals(""))) {
            discriminatingName = "<No Title Indicated>";
        }
        return new StringBuffer().append(DESCRIPTION).append(": ").append(discriminatingName).toString();
    }

    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    @Override
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public static boolean canBePostAction() {
        return false;
    }

    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
