/*
 * Defines an installer step where the user chooses a folder for shortcuts. The step keeps a
 * separate title for each platform, a caption, and the chosen location. The constructor and
 * getTitle both branch on ZGUtil platform codes. Under pure mode or code 1 (outside design time)
 * the step turns itself off. Code 2 uses solarisTitle and code 4 uses win32Title.
 * setShortcutLocation stores the user's choice, and UpdateInstaller later writes it into the
 * installer's Win32 or Solaris shortcut settings, chosen by the same codes.
 * CustomizeAfterInstallerKnown pushes the resolved title into the step UI once an installer
 * exists.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.stepUIs.ShortcutLocUI;
import unnamed.ClassInfoManager;
import com.zerog.util.ZGUtil;

import java.beans.Beans;

public class ShortcutLoc extends Step {

    /**
     * These fields are transient, so default Java serialization skips them. The constructor sets
     * aboveCaption only under platform codes 2 and 4, and shortcutLocation stays null until a
     * setter runs.
     */
    transient String aboveCaption;
    transient String shortcutLocation;

    /**
     * getTitle and getPanelAction read these fields on every call, so edits made after
     * construction still take effect.
     */
    public String win32Title = "Choose Shortcut Location";
    public String solarisTitle = "Choose Link Location";
    public String macOSTitle = "Choose Alias Location";
    public String os2Title = "Choose Shortcut Location";

    public ShortcutLoc() {
	super(InstallPiece.getClassDescription(shortcutLocClass != null ? shortcutLocClass : (shortcutLocClass = loadClass("com.zerog.ia.installer.steps.ShortcutLoc"))));

        // The tests run in order and the first match wins, so pure mode or code 1 disables the
        // step before codes 2 or 4 are checked. Beans.isDesignTime() is true inside a bean
        // builder, which keeps the step enabled there.
        if(((ZGUtil.getRunningPure() || ZGUtil.runningOnPlatformX(1)) && !Beans.isDesignTime())) {
            setEnabled(false);
            // Clears canBeEnabled in addition to disabling the step; this path sets no caption and
            // no title.
            canBeEnabled = false;
        } else if(ZGUtil.runningOnPlatformX(2)) {
            aboveCaption = "Where would you like to create links?";
            setTitle(solarisTitle);
        } else if(ZGUtil.runningOnPlatformX(4)) {
            aboveCaption = "Where would you like to create application icons (shortcuts)?";
            setTitle(win32Title);
        } // else if()

    } // ShortcutLoc()

    /**
     * Under codes 2 and 4 the platform field overrides whatever setTitle stored. On any other code
     * the title falls back to Step's, so macOSTitle and os2Title never reach this method.
     */
    public String getTitle() {
        if(ZGUtil.runningOnPlatformX(2)) {
            return solarisTitle;
        } else if(ZGUtil.runningOnPlatformX(4)) {
            return win32Title;
        } else {
            return super.getTitle();
        }
    }

    public void setWin32Title(String win32Title_) {
       win32Title = win32Title_;
    }

    public String getWin32Title() {
        return win32Title;
    }

    public void setSolarisTitle(String solarisTitle_) {
       solarisTitle = solarisTitle_;
    }

    public String getSolarisTitle() {
        return solarisTitle;
    }

    public void setMacOSTitle(String macOSTitle_) {
        macOSTitle = macOSTitle_;
    }

    public String getMacOSTitle() {
        return macOSTitle;
    }

    public void setOs2Title(String os2Title_) {
        os2Title = os2Title_;
    }

    public String getOs2Title() {
        return os2Title;
    }

    /** The shortcut folder panel, with this step's titles. */
    public com.zerog.ia.installer.actions.InstallPanelAction getPanelAction() {
        com.zerog.ia.installer.actions.ShortcutLocAction action = new com.zerog.ia.installer.actions.ShortcutLocAction();
        action.setWinTitle(win32Title);
        action.setUnixTitle(solarisTitle);
        action.setMacTitle(macOSTitle);
        action.setInstaller(getInstaller());
        return action;
    }

    public String getShortcutLocation() {
        return shortcutLocation;
    } // getShortcutLocation()

    /**
     * Under code 2 an empty string is ignored and the previous location is kept. Null is always
     * stored, and on other codes an empty string is stored too. For example, under code 2, calling
     * setShortcutLocation("/opt/links") and then setShortcutLocation("") leaves "/opt/links".
     */
    public void setShortcutLocation(String shortcutLocation_) { 

        if(shortcutLocation_ != null) {
            if(ZGUtil.runningOnPlatformX(2)) {
                if(shortcutLocation_.length() == 0) return;
            }
        } // if()

	shortcutLocation = shortcutLocation_;
    } // setShortcutLocation()


    public void setAboveCaption(String aboveCaption_) { 
	aboveCaption = aboveCaption_;
    } // setAboveCaption()

    public String getAboveCaption() { 
	return aboveCaption;
    } // getAboveCaption()


    public synchronized StepUI getStepUI() {
        if (stepUI == null) {
            stepUI = new ShortcutLocUI(this);
        }   // End if block
        return super.getStepUI();
    } // getStepUI()


    /**
     * Marks the destination as absolute and copies the location through the Win32 setters under
     * code 4 or the Solaris setters under code 2. Under any other code nothing is written.
     * getInstaller() must already be non-null here.
     */
    public void UpdateInstaller() {
        if(ZGUtil.runningOnPlatformX(4)) {
            getInstaller().setShortcutDestinationAbsoluteWin32(true);
            getInstaller().setShortcutDestinationPathWin32(getShortcutLocation());
        } else if(ZGUtil.runningOnPlatformX(2)) {
            getInstaller().setShortcutDestinationAbsoluteSolaris(true);
            getInstaller().setShortcutDestinationPathSolaris(getShortcutLocation());
        } // else if()
    } // UpdateInstaller()

    /**
     * Runs the base customization first, then pushes the resolved title into the step UI.
     * getStepUI creates that UI here if none exists yet.
     */
    public void CustomizeAfterInstallerKnown() {
        super.CustomizeAfterInstallerKnown();
        getStepUI().changeTitle(getTitle());
    } // CustomizeAfterInstallerKnown()


    static Class shortcutLocClass; 

    static{ 

	// Registers the class under its display name as soon as the class is initialized.
	ClassInfoManager.registerClass(shortcutLocClass != null ? shortcutLocClass : (shortcutLocClass = loadClass("com.zerog.ia.installer.steps.ShortcutLoc")), "Choose Shortcut/Alias/Link Location", null);

    } // static() 

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // loadClass()

}
// class ShortcutLoc
