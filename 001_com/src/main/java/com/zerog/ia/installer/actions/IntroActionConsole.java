/*
 * Defines the console form of the introduction step. Its constructor loads a localized title and
 * message and names the console UI class. The static block registers the class with its label and
 * console icon. getVisualNameSelf builds the designer label from the title, and the action may not
 * be used as a post-action.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;

public class IntroActionConsole extends DisplayMessageConsole {
    public static final String DESCRIPTION = "Console: Introduction";
    public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.IntroActionConsoleUI";
    public static Class introActionConsoleClass = null;

    static {
        Class scriptClass = null;
        if (introActionConsoleClass == null) {
            introActionConsoleClass = scriptClass = class$("com.zerog.ia.installer.actions.IntroActionConsole");
        } else {
            scriptClass = introActionConsoleClass;
        }
        ClassInfoManager.register(scriptClass, "Console: Introduction", "com/zerog/ia/installer/images/actions/consoleIcon.gif");
    }

    public IntroActionConsole() {
        setTitle(LocaleStrings.getString("IntroActionConsole.title"));
        setMessage(LocaleStrings.getString("IntroActionConsole.message"));
        setInstallConsoleClassName("com.zerog.ia.installer.consoles.IntroActionConsoleUI");
    }

    @Override
    public String getVisualNameSelf() {
        // A null or empty title becomes a placeholder, which gives "Console: Introduction: <No
        // Title Indicated>".
        String discriminatingName = getTitle();
        if ((discriminatingName == null) || (discriminatingName.equals(""))) {
            discriminatingName = "<No Title Indicated>";
        }
        return new StringBuffer().append(DESCRIPTION).append(": ").append(discriminatingName).toString();
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
