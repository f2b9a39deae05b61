/*
 * Defines the introduction step of the installer, which holds the text shown on the intro screen.
 * The text starts as a built-in default, and setDisplayText can replace it. The step hands this
 * text either to an IntroUI that it creates only when first asked, or to a new IntroAction panel.
 * The static block registers the class with ClassInfoManager under the name "Introduction" as soon
 * as the class is initialized.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.stepUIs.IntroUI;
import unnamed.ClassInfoManager;

public class Intro extends Step {

    /**
     * getDefaultDisplayText always returns this string, even after setDisplayText has changed
     * displayText, so a caller can restore the original wording.
     */
    final String defaultDisplayText = "InstallAnywhere will guide you through the installation of your application.\n\nUse the \"Next\" button to proceed to the next screen. If you want to change something in a previous screen, click the \"Previous\" button. You may quit the installer at any time by clicking the \"Exit Install\" buttton.";
    String displayText;
    
    public void setEnabled(boolean val) {
    }

    public Intro() {
	// introClass caches the Class object. The static block fills it during class initialization,
	// so the constructor normally reuses it and does not call Class.forName again.
	super(InstallPiece.getClassDescription(introClass != null ? introClass : (introClass = loadClass("com.zerog.ia.installer.steps.Intro"))));
       displayText = defaultDisplayText; 
    } 

    public void setDisplayText(String displayText_) {
	displayText = displayText_;
    } // setDisplayText()

    public String getDisplayText() {
	return displayText;
    } // getDisplayText()

    public String getDefaultDisplayText() {
	return defaultDisplayText;
    } // getDefaultDisplayText()



    // Image and info settings are accepted but ignored.

    public void setImageName(String imageName_) { } // setImageName()

    public void setImagePath(String imagePath_) { } // setImagePath()

    public void setImageAbsolute(boolean imageAbsolute_) { } // setImageAbsolute()

    public void setWantShowImage(boolean wantShowImage_) { } // setWantShowImage()

    public void setInfoString(String infoString_) { } // setInfoString()

    public void setWantShowInfoString(boolean wantShowInfoString_) { } // setWantShowInfoString()

    public void setTypeSize(int typeSize_) { } // setTypeSize()

    public void setWantShadow(boolean wantShadow_) { } // setWantShadow()


    /**
     * Builds the IntroUI only on the first call and then returns whatever Step.getStepUI gives
     * back. The method is synchronized so that two threads cannot both see stepUI as null and each
     * build a UI.
     */
    public synchronized StepUI getStepUI() {
        if (stepUI == null) {
            stepUI = new IntroUI(this);
        }   // End if block

        return super.getStepUI();
    } // getStepUI()

    /** The introduction panel, with this step's title and text. */
    public com.zerog.ia.installer.actions.InstallPanelAction getPanelAction() {
        // The title and message are read when this method runs, so set the display text before
        // asking for the panel.
        com.zerog.ia.installer.actions.IntroAction action = new com.zerog.ia.installer.actions.IntroAction();
        action.setStepTitle(getTitle());
        action.setMessage(getDisplayText());
        action.setInstaller(getInstaller());
        return action;
    }

    static Class introClass; 

    static{ 
        
	ClassInfoManager.registerClass(introClass != null ? introClass : (introClass = loadClass("com.zerog.ia.installer.steps.Intro")), "Introduction", null);
    } // static() 

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, which is an Error. This
     * lets the call sit in the static initializer and inside the super(...) argument without a
     * throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // loadClass()

}
