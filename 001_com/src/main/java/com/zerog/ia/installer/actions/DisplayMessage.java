/*
 * Panel action that shows DisplayMessagePanel with a title, a message and layout numbers. The
 * title and message are stored raw and have installer variables substituted on every read. Whether
 * it can be displayed or installed depends on the featureFlag bit.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import unnamed.ClassInfoManager;

public class DisplayMessage extends InstallPanelAction {

    public String stepTitle;
    public String message;
    public Integer justification;
    public Integer alignment;
    public boolean showPanel;
    /**
     * Single-bit mask, 2^29, checked by canBeDisplayed and hasInstallPermissions.
     */
    public static long featureFlag = 536870912L;
    public static Class displayMessageClass;

    static {
        ClassInfoManager.register(displayMessageClass == null ? (displayMessageClass = class$("com.zerog.ia.installer.actions.DisplayMessage")) : displayMessageClass, "Panel: Display Message", null);
    }

    /**
     * Defaults are placeholder text, justification 1, alignment 4 and a visible panel.
     */
    public DisplayMessage() {
        stepTitle = "Enter the panel title here.";
        message = "Enter your message here.";
        justification = new Integer(1);
        alignment = new Integer(4);
        showPanel = true;
        setInstallPanelClassName("com.zerog.ia.installer.installpanels.DisplayMessagePanel");
    }

    public void setShowPanel(boolean show) {
        showPanel = show;
    }

    public boolean isShowPanel() {
        return showPanel;
    }

    /**
     * Writes the same field as setStepTitle, so both setters change one title.
     */
    public void setPanelTitle(String s) {
        stepTitle = s;
    }

    public void setMessage(String s) {
        message = s;
    }

    public void setJustification(Integer integer) {
        // Stores a new Integer with the same value; a null argument throws NullPointerException.
        justification = new Integer(integer.intValue());
    }

    public void setAlignment(Integer integer) {
        alignment = new Integer(integer.intValue());
    }

    public void setStepTitle(String s) {
        stepTitle = s;
    }

    /**
     * Returns the same substituted value as getResolvedStepTitle.
     */
    public String getStepTitle() {
        return InstallPiece.variables.substitute(stepTitle);
    }

    public String getResolvedStepTitle() {
        return InstallPiece.variables.substitute(stepTitle);
    }

    public String getMessage() {
        return InstallPiece.variables.substitute(message);
    }

    public Integer getJustification() {
        return justification;
    }

    public Integer getAlignment() {
        return alignment;
    }

    /**
     * Uses the substituted title, e.g. "Panel: Display Message: Welcome"; a null or empty title
     * becomes "<No Title Indicated>".
     */
    public String getVisualNameSelf() {
        String s = getStepTitle();
        if (s == null || s.equals("")) {
            s = "<No Title Indicated>";
        }
        return (new StringBuffer()).append("Panel: Display Message: ").append(s).toString();
    }

    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(featureFlag);
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(featureFlag);
    }

    public static boolean canBePreAction() {
        return true;
    }

    public static boolean canBePostAction() {
        return true;
    }

    /**
     * The image names come before this class's own title and message.
     */
    public String[] getExternalizedProperties() {
        return (new String[]{
            "imagePath", "imageName", "stepTitle", "message"
        });
    }

    /**
     * The list includes the image settings but not showPanel.
     */
    public static String[] getSerializableProperties() {
        return (new String[]{
            "imageOption", "imagePath", "imageName", "stepTitle", "message", "justification", "alignment"
        });
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
