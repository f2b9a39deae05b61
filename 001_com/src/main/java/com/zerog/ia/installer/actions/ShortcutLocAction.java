/*
 * An install panel action whose title and prompt depend on the operating system. The constructor
 * fills six localized strings and names the panel class. getTitle and getPrompt pick the Mac,
 * Windows or Unix pair from InstallerUtil flags, and each per-platform getter resolves variables
 * in its field at read time. A static block registers the class with ClassInfoManager once it is
 * loaded. Whether the panel can be displayed and whether it has install permissions both depend on
 * the FEATURE_SET bit being enabled in Installer.
 */
package com.zerog.ia.installer.actions;

import unnamed.InstallerUtil;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.beans.Beans;

import unnamed.LocaleStrings;
import unnamed.ClassInfoManager;

public  class ShortcutLocAction extends InstallPanelAction
{

    /**
     * These six fields hold the raw text; the getters substitute variables on every call, so the
     * stored values keep their unresolved references.
     */
    public String macTitle;
    public String macPrompt;
    public String unixTitle;
    public String unixPrompt;
    public String winTitle;
    public String winPrompt;
    /**
     * A single bit, 2 to the 28th, passed to Installer.featureIsEnabled by canBeDisplayed and
     * hasInstallPermissions.
     */
    public static long FEATURE_SET = 268435456L;
    public static final String DESCRIPTION = "Panel: Choose Shortcut Location";
    public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.ShortcutLocActionPanel";
    /**
     * Caches the Class object; the static block below fills it through loadClass the first time
     * the class is initialized.
     */
    public static Class shortcutLocActionClass;

    // registers the action under its description, without an icon
    static
    {
        ClassInfoManager.register(shortcutLocActionClass == null ? (shortcutLocActionClass = loadClass("com.zerog.ia.installer.actions.ShortcutLocAction")) : shortcutLocActionClass, "Panel: Choose Shortcut Location", null);
    }

    public ShortcutLocAction()
    {
        macTitle = LocaleStrings.getString("ShortcutLocAction.macTitle");
        macPrompt = LocaleStrings.getString("ShortcutLocAction.macPrompt");
        unixTitle = LocaleStrings.getString("ShortcutLocAction.unixTitle");
        unixPrompt = LocaleStrings.getString("ShortcutLocAction.unixPrompt");
        winTitle = LocaleStrings.getString("ShortcutLocAction.winTitle");
        winPrompt = LocaleStrings.getString("ShortcutLocAction.winPrompt");
        setInstallPanelClassName("com.zerog.ia.installer.installpanels.ShortcutLocActionPanel");
    }    

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static
     * initializer needs no try block and a missing class makes class initialization fail.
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

    /**
     * Uses the platform-chosen, substituted title, with a placeholder when it is null or empty.
     * For example, on Windows with an empty winTitle the result is "Panel: Choose Shortcut
     * Location: <No Title Indicated>".
     */
    public String getVisualNameSelf()
    {
        String s = getTitle();
        if(s == null || s.equals(""))
            s = "<No Title Indicated>";
        return new StringBuffer().append("Panel: Choose Shortcut Location: ").append(s).toString();
    }

    /**
     * Matches getExternalizedProperties except for imageOption, which is listed only here.
     */
    public static String[] getSerializableProperties()
    {
        return (new String[] { 
            "imageOption", "imagePath", "imageName", "macTitle", "macPrompt", "unixTitle", "unixPrompt", "winTitle", "winPrompt"
        });
    }

    public boolean canBeEnabled()
    {
        // Always enabled at design time; at run time disabled only when InstallerUtil.isRestricted().
        if(Beans.isDesignTime())
            return true;
        return !InstallerUtil.isRestricted();
    }

    public String getTitle()
    {
    	String sHeader=null;
    	// The non-short-circuit | evaluates both flags. Mac is tested before Windows, so any
    	// platform that is neither Mac nor Windows gets the Unix text.
    	if(InstallerUtil.isMacOS | InstallerUtil.isMacOSX){
    		sHeader=(getMacTitle());
    	}
    	else if(InstallerUtil.isWindows){
    		sHeader=(getWinTitle());
    	}
    	else{
    		sHeader=(getUnixTitle());
    	}
      	return sHeader;
    }

    public String getPrompt()
    {
    	String sPrompt=null;

    	// Uses the same platform order as getTitle, so the title and prompt always come from the
    	// same platform pair.
    	if(InstallerUtil.isMacOS | InstallerUtil.isMacOSX){
    		sPrompt=(getMacPrompt());
    	}
    	else if(InstallerUtil.isWindows){
    		sPrompt=(getWinPrompt());
    	}
    	else{
    		sPrompt=(getUnixPrompt());
    	}
      	return sPrompt;
    }

    public String getMacTitle()
    {
        // Substitution happens on each read, so a variable that changes during the install is
        // reflected the next time the title is asked for.
        return InstallPiece.variables.substitute(macTitle);
    }

    public void setMacTitle(String s)
    {
        macTitle = s;
    }

    public void setMacPrompt(String s)
    {
        macPrompt = s;
    }

    public String getMacPrompt()
    {
        return InstallPiece.variables.substitute(macPrompt);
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
     * Static and constant, so this action is never offered as a post action.
     */
    public static boolean canBePostAction()
    {
        return false;
    }

    public static boolean canBeDisplayed()
    {
    	// Returns the result of the feature check; hasInstallPermissions below applies the same
    	// test per instance.
    	if(Installer.featureIsEnabled(FEATURE_SET)){
    		return true;
    	}else{
    		return false;
    	}
    }

    public boolean hasInstallPermissions()
    {
    	if(Installer.featureIsEnabled(FEATURE_SET)){
    		return true;
    	}else{
    		return false;
    	}
    }

    public String getWinTitle()
    {
        return InstallPiece.variables.substitute(winTitle);
    }

    public void setWinTitle(String s)
    {
        winTitle = s;
    }

    public void setWinPrompt(String s)
    {
        winPrompt = s;
    }

    public String getWinPrompt()
    {
        return InstallPiece.variables.substitute(winPrompt);
    }

    /**
     * Names the text properties kept outside the action; the list differs from
     * getSerializableProperties only by omitting imageOption.
     */
    public String[] getExternalizedProperties()
    {
        return (new String[] {
            "imagePath", "imageName", "macTitle", "macPrompt", "unixTitle", "unixPrompt", "winTitle", "winPrompt"
        });
    }

}
