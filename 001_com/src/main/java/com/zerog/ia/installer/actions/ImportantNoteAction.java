package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

/**
 *  This class describes an Action which displays an important note panel.
 *
 */

public class ImportantNoteAction extends LicenseAgrAction {

    /**
     *  The constructor
     */
    public ImportantNoteAction() {
        super();
        // These setters must run after super() returns, because the field initializers of this
        // class, such as title and stepPrompt, have not run before then and would still be null.
        this.setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
        this.setRequiresUserChoice(requiresUserChoice);
        this.setTitle(title);
        this.setStepPrompt(stepPrompt);
    }

    /**
     * The title is set
     *
     * @param v the title to be used for this panel
     *
     *
     */
    public void setTitle(String v) {
        this.title = v;
    }

    /**
     * The title is returned
     *
     * @return the title being used
     *
     */
    public String getTitle() {
        // Variables in the title are substituted on each call, while setTitle stores the raw text.
        return InstallPiece.variables.substitute(this.title);
    }

    /**
     * Returns the description of this action
     *
     * @return the  description of the action
     */
    public String getVisualNameSelf() {
        String title = this.getTitle();
        // A title that is null or empty after substitution shows a placeholder instead.
        if(title == null || title.equals("")) title = "<No Title Indicated>";
        return DESCRIPTION + ": " + title;
    }

    public static boolean canBeDisplayed() {
        return true;
    }

    public boolean hasInstallPermissions() {
        return true;
    }

    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.ImportantNoteActionPanel";

    public static final String DESCRIPTION = "Panel: Important Note";

    public String title = LocaleStrings.getString("ImportantNoteAction.title");

    public String stepPrompt = LocaleStrings.getString("ImportantNoteAction.stepPrompt");

    public boolean requiresUserChoice = false;

    public static long FEATURE_SET = 268435456L;

    static {
        ClassInfoManager.register(ImportantNoteAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
    }
}
