package com.zerog.ia.installer.actions;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

/**
 *  This Action displays the install complete message on the console.
 */
public class InstallCompleteActionConsole extends DisplayMessageConsole {

    /**
     *  The constructor
     */
    public InstallCompleteActionConsole() {
        super();
        // The title and message initializers below have run once super() returns, so these setters
        // receive the localized defaults rather than null.
        this.setTitle(title);
        this.setMessage(message);
        this.setInstallConsoleClassName(INSTALL_CONSOLE_CLASS_NAME);
    }

    /**
     * Returns the description of this action
     *
     * @return the  description of the action
     */
    public String getVisualNameSelf() {
        String title = this.getTitle();
        // A null or empty title shows a placeholder.
        if(title == null || title.equals("")) title = "<No Title Indicated>";
        return DESCRIPTION + ": " + title;
    }

    /**
     *  Boolean to determine whether this action can be a pre-action
     */
    public static boolean canBePreAction() {
        // Returns false, so this console step is not allowed as a pre-action.
        return false;
    }

    public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.InstallCompleteActionConsoleUI";

    public static final String DESCRIPTION = "Console: Install Complete";

    public String title = LocaleStrings.getString("InstallCompleteActionConsole.title");

    public String message = LocaleStrings.getString("InstallCompleteActionConsole.message");

    static {
        ClassInfoManager.register(InstallCompleteActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
    }
}
