/*
 * Console step that shows an important note, built on the license-agreement console action and
 * pointed at its own console UI class. The constructor passes this class's localized title and
 * step prompt defaults through setters, and getVisualNameSelf builds the designer label from the
 * substituted title.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

public class ImportantNoteActionConsole extends LicenseAgrActionConsole {

    public ImportantNoteActionConsole() {
        super();
        // Instance field initializers have already run once super() returns, so title and
        // stepPrompt hold their localized defaults here.
        this.setTitle(title);
        this.setStepPrompt(stepPrompt);
        this.setInstallConsoleClassName(INSTALL_CONSOLE_CLASS_NAME);
    }

    public void setTitle(String v) {
        this.title = v;
    }

    public String getTitle() {
        // setTitle stores the raw text, and variables are substituted on each read.
        return InstallPiece.variables.substitute(this.title);
    }

    public static boolean canBePostAction() {
        return true;
    }

    /**
     * Returns the description of this action
     *
     * @return the  description of the action
     */
    public String getVisualNameSelf() {
        String title = this.getTitle();
        // A null or empty title yields "Console: Important Note: <No Title Indicated>".
        if(title == null || title.equals("")) title = "<No Title Indicated>";
        return DESCRIPTION + ": " + title;
    }

    public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.ImportantNoteActionConsoleUI";

    public static final String DESCRIPTION = "Console: Important Note";

    public String path = null;

    public String fileName = null;

    public String messageText = "";

    public String title = LocaleStrings.getString("ImportantNoteActionConsole.title");

    public String stepPrompt = LocaleStrings.getString("ImportantNoteActionConsole.stepPrompt");

    public boolean requiresUserChoice = false;

    public String message = "";

    public boolean agreeWithLicenseByDefault = true;

    static {
        ClassInfoManager.register(ImportantNoteActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
    }
}
