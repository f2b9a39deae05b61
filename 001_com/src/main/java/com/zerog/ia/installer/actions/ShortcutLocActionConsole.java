/*
 * The console counterpart of the shortcut-location panel, using one Unix title and prompt on every
 * platform. The constructor loads the two localized strings and names the console UI class.
 * getTitle and getPrompt return them after variable substitution. A static block registers the
 * class with ClassInfoManager together with a console icon path.
 */
package com.zerog.ia.installer.actions;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;

import java.beans.Beans;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

public class ShortcutLocActionConsole extends InstallConsoleAction
{

  public static final String DESCRIPTION = "Console: Choose Shortcut Location";
  public static final String INSTALL_CONSOLE_CLASS_NAME = "com.zerog.ia.installer.consoles.ShortcutLocActionConsoleUI";
  public String title;
  public String message;
  public String unixTitle;
  public String unixPrompt;
  public static Class shortcutLocActionConsoleClass;

  public ShortcutLocActionConsole()
  {
    // title and message get fixed English text; they are not among the serializable or
    // externalized properties.
    title = "Enter the console title here.";
    message = "Enter your message here.";
    unixTitle = LocaleStrings.getString("ShortcutLocActionConsole.unixTitle");
    unixPrompt = LocaleStrings.getString("ShortcutLocActionConsole.unixPrompt");
    setInstallConsoleClassName("com.zerog.ia.installer.consoles.ShortcutLocActionConsoleUI");
  }

  /**
   * Ignores the platform and always returns the substituted Unix title.
   */
  public String getTitle()
  {

    String sHeader=null;
  	sHeader=(getUnixTitle());
    return sHeader;
  }

  public String getPrompt()
  {
    String sPrompt=null;
  	sPrompt=(getUnixPrompt());
    return sPrompt;
  }

  public String getUnixTitle()
  {
    return InstallPiece.variables.substitute(unixTitle);
  }

  public void setUnixTitle(String s)
  {
    unixTitle = s;
  }

  public void setUnixPrompt(String s)
  {
    unixPrompt = s;
  }

  public String getUnixPrompt()
  {
    return InstallPiece.variables.substitute(unixPrompt);
  }

  /**
   * Falls back to a placeholder when the title is null or empty; for example, an empty unixTitle
   * yields "Console: Choose Shortcut Location: <No Title Indicated>".
   */
  public String getVisualNameSelf()
  {
    String s = getTitle();
    if(s == null || s.equals(""))
        s = "<No Title Indicated>";
    return new StringBuffer().append("Console: Choose Shortcut Location: ").append(s).toString();
  }

  public static boolean canBePostAction()
  {
    return false;
  }

  public boolean canBeEnabled()
  {
    // Always enabled at design time; at run time disabled only when InstallerUtil.isRestricted().
    if(Beans.isDesignTime())
        return true;
    return !InstallerUtil.isRestricted();
  }

  /**
   * Both property lists name only the Unix title and prompt.
   */
  public static String[] getSerializableProperties()
  {
    return (new String[] {
        "unixTitle", "unixPrompt"
    });
  }

  public String[] getExternalizedProperties()
  {
    return (new String[] {
        "unixTitle", "unixPrompt"
    });
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError so the static registration below needs no
   * checked-exception handling.
   */
  public static Class loadClass(String s)
  {
    Class loaded = null;
    try
    {
        loaded = Class.forName(s);
    }
    catch(ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
    return loaded;
  }

  // registers the action under its description and console icon
  static 
  {
    ClassInfoManager.register(shortcutLocActionConsoleClass == null ? (shortcutLocActionConsoleClass = loadClass("com.zerog.ia.installer.actions.ShortcutLocActionConsole")) : shortcutLocActionConsoleClass, "Console: Choose Shortcut Location", "com/zerog/ia/installer/images/actions/consoleIcon.gif");
  }
  
}
