package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

/**
 *  This Action displays the install complete message to the user.
 */
public class InstallCompleteAction extends DisplayMessage {

    /**
     *  The constructor
     */
    public InstallCompleteAction() {
        super();
        // Once super() returns, the step title, message, justification and alignment declared
        // below have their initial values, so they can be passed through the setters.
        this.setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);

        // Explicitly set the justification and alignment of the message.
        this.setJustification(justification);
        this.setAlignment(alignment);
        this.setStepTitle(stepTitle);
        this.setMessage(message);

    }

    /**
     * Returns the description of this action
     *
     * @return the  description of the action
     */
    public String getVisualNameSelf() {
        // The step title is used as getStepTitle returns it, and a null or empty one shows a
        // placeholder.
        String title = this.getStepTitle();
        if(title == null || title.equals("")) title = "<No Title Indicated>";
        return DESCRIPTION + ": " + title;
    }

    public static boolean canBeDisplayed() {
        // Display and install permission both hinge on FEATURE_SET, so changing it affects both.
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    /**
     *  Boolean to determine whether this action can be a pre-action
     */
    public static boolean canBePreAction() {
        // Returns false, so this panel is not allowed as a pre-action.
        return false;
    }

    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.InstallCompleteActionPanel";

    public static final String DESCRIPTION = "Panel: Install Complete";

    public String stepTitle = LocaleStrings.getString("InstallCompleteAction.stepTitle");

    public String message = LocaleStrings.getString("InstallCompleteAction.message");

    public Integer justification = new Integer(0);

    public Integer alignment = new Integer(3);

    public static long FEATURE_SET = 268435456L;

    static {
        ClassInfoManager.register(InstallCompleteAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
    }
}
