/*
 * Keeps the look-and-feel settings of the installer frame: background and button images, frame
 * size, fonts and colors in title, general, current, previous and future variants, and runtime
 * button behaviors and colors. It also holds theme names, uninstaller and maintenance-mode titles,
 * and a nested InstallerStepsSettings. Almost every member is a plain getter or setter over one
 * field with no validation. The exception is the pair setProgressPanelBackgroundImage and
 * getProgressPanelBackgroundImage, which split a file path into the background image path and name
 * fields and join them back into an absolute path. Booleans default to false and ints to 0.
 * Strings default to null, except maintModeTitle, which starts empty.
 */
package com.zerog.ia.auto.project;

import java.io.File;

/** 
  *
  * It deals with the options of the Installer Frame.
  *
  */

public final class InstallerFrame extends ProjectObject {
	private boolean displayBelevedLogo;
	private boolean allowTransparentInstallerFramesUI;
	private boolean useBackgroundImage;
	/**
	 * Path and name are kept apart. When set from a file through setProgressPanelBackgroundImage,
	 * the path part ends with a file separator, and it stays null when that file has no parent
	 * directory.
	 */
	private String backgroundImagePath;
	private String backgroundImageName;
	/**
	 * The button image path and name fields are reached only through protected accessors and have
	 * no combining helper, unlike the background image pair.
	 */
	private String minimizeBttnImagePath;
	private String minimzeBttnImageName;
	private String closeBttnImagePath;
	private String closeBttnImageName;
	private boolean fitBackgroundImageHorizontally;
	private boolean fitBackgroundImageVertically;
	/**
	 * Frame width and height start at 0 and accept any int, negatives included, since the setters
	 * do no range check.
	 */
	private int installerFrameWidth;
	private int installerFrameHeight;
	private boolean enablePathSubst;
	private String uninstallerTitle;
	private boolean useBorderedInstallerPanel;
	/**
	 * The three color ints and the font name, style and size fields that follow are stored exactly
	 * as given; nothing here checks a style or size value.
	 */
	private int chooseCurrentFontColorIntValue;
	private int choosePreviousFontColorIntValue;
	private int chooseFutureFontColorIntValue;
	private String chooseCurrentFontName;
	private int chooseCurrentFontStyle;
	private int chooseCurrentFontSize;
	private String choosePreviousFontName;
	private int choosePreviousFontStyle;
	private int choosePreviousFontSize;
	private String chooseFutureFontName;
	private int chooseFutureFontStyle;
	private int chooseFutureFontSize;
	private int titleTextFontStyle;
	private int titleTextFontSize;
	private String titleTextFontName;
	/**
	 * titleTextColorRGB and fontColorRGB sit beside the useSystem flags below, but no code in this
	 * class ties them together: setting one never changes the other.
	 */
	private int titleTextColorRGB;
	private String fontName;
	private int fontStyle;
	private int fontSize;
	private int fontColorRGB;
	/**
	 * progressBarColorRGB keeps its value even while useProgressBarColor is false; the two are set
	 * independently.
	 */
	private int progressBarColorRGB;
	private boolean useProgressBarColor;
	private boolean useSystemTitleTextColorRGB;
	private boolean useSystemFontColorRGB;
	/**
	 * This is the only enum field with a non-null default. It starts as RIGHT_TO_LEFT, and a
	 * setter call can still store null.
	 */
	private BiDiImageOrientation backgrdImageOrientationForBidi = BiDiImageOrientation.RIGHT_TO_LEFT;
	/**
	 * Unlike installerStepsSettings, this starts null, so getInstallPanelBackgroundSettings
	 * returns null until a configuration object is set.
	 */
	private BackgroundColorConfig installPanelBackgroundSettings;
	/**
	 * Each of the four button states (display, hover, selected and disabled) has a behavior int
	 * and a color int. All of them default to 0, with no check on the range.
	 */
	private int runtimePanelDisplayButtonBehavior;
	private int runtimePanelDisplayButtonColor;
	private int runtimePanelHoverButtonBehavior;
	private int runtimePanelHoverButtonColor;
	private int runtimePanelSelectedButtonBehavior;
	private int runtimePanelSelectedButtonColor;	
	private int runtimePanelDisabledButtonBehavior;
	private int runtimePanelDisabledButtonColor;		
	/**
	 * Theme name, location and base theme are independent strings, null until set; nothing here
	 * verifies that the location exists.
	 */
	private String iaCurrentThemeName;
	private String iaCurrentThemeLocation;
	private String baseThemeOfUnsavedTheme;
	/**
	 * Created once with the object and never reassigned, since no setter exists.
	 * getInstallerStepsSettings returns this same instance, so changes made through it are kept
	 * here.
	 */
	private InstallerStepsSettings installerStepsSettings = new InstallerStepsSettings();	
	/**
	 * Starts as an empty string rather than null, so getMaintModeTitle returns a non-null value
	 * until null is set.
	 */
	private String maintModeTitle = new String();

	public boolean getDisplayBelevedLogo() {
		return displayBelevedLogo;
	}

	public void
	setDisplayBelevedLogo(boolean isBeveled) {
		this.displayBelevedLogo = isBeveled;
	}

	public boolean getAllowTransparentInstallerFramesUI() {
		return allowTransparentInstallerFramesUI;
	}

	public void
	setAllowTransparentInstallerFramesUI(boolean allowTransparentInstallerFrameUI) {
		this.allowTransparentInstallerFramesUI = allowTransparentInstallerFrameUI;
	}
	
	/**
	 * Turning this off leaves the stored background path and name untouched, so
	 * getProgressPanelBackgroundImage still builds a path from them.
	 */
	public void setUseBackgroundImage(boolean use) {
	    useBackgroundImage = use;
	}
	
	public boolean getUseBackgroundImage() {
	    return useBackgroundImage;
	}
	
	/**
	 * The background image path and name accessors are protected and the class is final, so
	 * outside this package the two fields are reached only through setProgressPanelBackgroundImage
	 * and getProgressPanelBackgroundImage.
	 */
	protected void setBackgroundImagePath(String path) {
	    backgroundImagePath = path;
	}
	
	protected String getBackgroundImagePath() {
	    return backgroundImagePath;
	}
	
	protected void setBackgroundImageName(String name) {
	    backgroundImageName = name;
	}
	
	protected String getBackgroundImageName() {
	    return backgroundImageName;
	}
	
	protected String getMinimizeBttnImagePath() {
		return minimizeBttnImagePath;
	}

	protected void setMinimizeBttnImagePath(String minimizeBttnImagePath) {
		this.minimizeBttnImagePath = minimizeBttnImagePath;
	}

	/**
	 * The accessor names for the minimize button image name follow the field's spelling, unlike
	 * the path accessors above them.
	 */
	protected String getMinimzeBttnImageName() {
		return minimzeBttnImageName;
	}

	protected void setMinimzeBttnImageName(String minimzeBttnImageName) {
		this.minimzeBttnImageName = minimzeBttnImageName;
	}

	protected String getCloseBttnImagePath() {
		return closeBttnImagePath;
	}

	protected void setCloseBttnImagePath(String closeBttnImagePath) {
		this.closeBttnImagePath = closeBttnImagePath;
	}

	protected String getCloseBttnImageName() {
		return closeBttnImageName;
	}

	protected void setCloseBttnImageName(String closeBttnImageName) {
		this.closeBttnImageName = closeBttnImageName;
	}

	/**
	 * The horizontal and vertical fit flags are independent, so both, either or neither may be
	 * set.
	 */
	public void setFitBackgroundImageHorizontally(boolean fit) {
	    fitBackgroundImageHorizontally = fit;
	}
	
	public boolean getFitBackgroundImageHorizontally() {
	    return fitBackgroundImageHorizontally;
	}
	
	public void setFitBackgroundImageVertically(boolean fit) {
	    fitBackgroundImageVertically = fit;
	}
	
	public boolean getFitBackgroundImageVertically() {
	    return fitBackgroundImageVertically;
	}

	/**
	 * Returns the stored value as is; 0 means either neither setter has run or 0 was set.
	 */
	public int getInstallerFrameWidth () {
	    return installerFrameWidth;
	}

	public int getInstallerFrameHeight () {
	    return installerFrameHeight;
	}
	

	public void setInstallerFrameWidth(int frameWidth) {
	    installerFrameWidth = frameWidth;
	}

	public void setInstallerFrameHeight(int frameHeight) {
	    installerFrameHeight = frameHeight;
	}
	
     	/**
  	 * Getter for property enablePathSubst.
	 * @return Value of property enablePathSubst.
   	 */
      protected boolean getEnablePathSubst() {
          return enablePathSubst;
      }
      
      
      /**
       * Setter for property enablePathSubst.
       * @param enable New value of property enablePathSubst.
           */
      protected void setEnablePathSubst(boolean enable) {
          this.enablePathSubst = enable;
      }

	/**
	 * Setter for the title of the uninstaller.
	 */
	protected void setUninstallerTitle(String title) {
		// Stores the reference as given; null or empty titles are accepted.
		uninstallerTitle = title;
	}

	/**
	 * Getter for the title of the uninstaller.
	 */
	protected String getUninstallerTitle() {
		return uninstallerTitle;
	}

	/**
	 * Sets whether or not the installer panel has a border.
	 */
	public void setUseBorderedInstallerPanel(boolean border) {
		useBorderedInstallerPanel = border;
	}

	/**
	 * Returns true if the installer has a border to it.
	 */
	public boolean getUseBorderedInstallerPanel() {
		return useBorderedInstallerPanel;
	}


	public int getChooseCurrentFontColorIntValue() {
		return chooseCurrentFontColorIntValue;
	}

	public void setChooseCurrentFontColorIntValue(
			int chooseCurrentFontColorIntValue) {
		this.chooseCurrentFontColorIntValue = chooseCurrentFontColorIntValue;
	}

	public int getChoosePreviousFontColorIntValue() {
		return choosePreviousFontColorIntValue;
	}

	public void setChoosePreviousFontColorIntValue(
			int choosePreviousFontColorIntValue) {
		this.choosePreviousFontColorIntValue = choosePreviousFontColorIntValue;
	}

	public int getChooseFutureFontColorIntValue() {
		return chooseFutureFontColorIntValue;
	}

	public void setChooseFutureFontColorIntValue(
			int chooseFutureFontColorIntValue) {
		this.chooseFutureFontColorIntValue = chooseFutureFontColorIntValue;
	}

	public String getChooseCurrentFontName() {
		return chooseCurrentFontName;
	}

	public void setChooseCurrentFontName(String chooseCurrentFontName) {
		this.chooseCurrentFontName = chooseCurrentFontName;
	}

	public int getChooseCurrentFontStyle() {
		return chooseCurrentFontStyle;
	}

	public void setChooseCurrentFontStyle(int chooseCurrentFontStyle) {
		this.chooseCurrentFontStyle = chooseCurrentFontStyle;
	}

	public int getChooseCurrentFontSize() {
		return chooseCurrentFontSize;
	}

	public void setChooseCurrentFontSize(int chooseCurrentFontSize) {
		this.chooseCurrentFontSize = chooseCurrentFontSize;
	}

	public String getChoosePreviousFontName() {
		return choosePreviousFontName;
	}

	public void setChoosePreviousFontName(String choosePreviousFontName) {
		this.choosePreviousFontName = choosePreviousFontName;
	}

	public int getChoosePreviousFontStyle() {
		return choosePreviousFontStyle;
	}

	public void setChoosePreviousFontStyle(int choosePreviousFontStyle) {
		this.choosePreviousFontStyle = choosePreviousFontStyle;
	}

	public int getChoosePreviousFontSize() {
		return choosePreviousFontSize;
	}

	public void setChoosePreviousFontSize(int choosePreviousFontSize) {
		this.choosePreviousFontSize = choosePreviousFontSize;
	}

	public String getChooseFutureFontName() {
		return chooseFutureFontName;
	}

	public void setChooseFutureFontName(String chooseFutureFontName) {
		this.chooseFutureFontName = chooseFutureFontName;
	}

	public int getChooseFutureFontStyle() {
		return chooseFutureFontStyle;
	}

	public void setChooseFutureFontStyle(int chooseFutureFontStyle) {
		this.chooseFutureFontStyle = chooseFutureFontStyle;
	}

	public int getChooseFutureFontSize() {
		return chooseFutureFontSize;
	}

	public void setChooseFutureFontSize(int chooseFutureFontSize) {
		this.chooseFutureFontSize = chooseFutureFontSize;
	}
	
	public int getTitleTextFontStyle() {
		return titleTextFontStyle;
	}

	public void setTitleTextFontStyle(int titleTextFontStyle) {
		this.titleTextFontStyle = titleTextFontStyle;
	}

	public int getTitleTextFontSize() {
		return titleTextFontSize;
	}

	public void setTitleTextFontSize(int titleTextFontSize) {
		this.titleTextFontSize = titleTextFontSize;
	}

	public String getTitleTextFontName() {
		return titleTextFontName;
	}

	public void setTitleTextFontName(String titleTextFontName) {
		this.titleTextFontName = titleTextFontName;
	}

	public void setTitleTextColorRGB(int color) {
		this.titleTextColorRGB = color;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontColorRGB(int color) {
		this.fontColorRGB = color;
	}
	
	public int getTitleTextColorRGB() {
		return titleTextColorRGB;
	}

	public int getFontColorRGB() {
		return fontColorRGB;
	}

	public int getProgressBarColorRGB() {
		return progressBarColorRGB;
	}

	public void setProgressBarColorRGB(int progressBarColorRGB) {
		this.progressBarColorRGB = progressBarColorRGB;
	}

    /**
     * Tells if a specific progress bar color is used.
     */
    public boolean isUseProgressBarColor() {
    	// Uses an is prefix, unlike the get prefix of every other boolean getter in this class, so
    	// code that looks for getUseProgressBarColor will not find it.
    	return useProgressBarColor;
    }
    
    public void setUseProgressBarColor(boolean useProgressBarColor) {
    	this.useProgressBarColor = useProgressBarColor;
    }

    public boolean getUseSystemTitleTextColorRGB() {
        return useSystemTitleTextColorRGB;
    }
    
    public boolean getUseSystemFontColorRGB() {
        return useSystemFontColorRGB;
    }
    
    public void setUseSystemTitleTextColorRGB(boolean useSystemTitleTextColorRGB) {
        this.useSystemTitleTextColorRGB = useSystemTitleTextColorRGB;
    }

    public void setUseSystemFontColorRGB(boolean useSystemFontColorRGB) {
        this.useSystemFontColorRGB = useSystemFontColorRGB;
    }
    
    /**
     * Returns the BiDi orientation of the background image.
     */
    public BiDiImageOrientation getBackgrdImageOrientationForBidi() {
    	return backgrdImageOrientationForBidi;
    }
    
    /**
     * Sets the BiDi orientation of the background image.
     */
    public void setBackgrdImageOrientationForBidi(BiDiImageOrientation bidiOrient) {
    	this.backgrdImageOrientationForBidi = bidiOrient;
    }
    
	/**
	 * @return Returns the installPanelBackgroundSettings.
	 */
	public BackgroundColorConfig getInstallPanelBackgroundSettings() {
		return installPanelBackgroundSettings;
	}

	/**
	 * @param installPanelBackgroundSettings The installPanelBackgroundSettings to set.
	 */
	public void setInstallPanelBackgroundSettings(BackgroundColorConfig installPanelBackgroundSettings) {
		this.installPanelBackgroundSettings = installPanelBackgroundSettings;
	}

	/**
	 * @return Returns the runtimePanelDisplayButtonBehavior.
	 */
	public int getRuntimePanelDisplayButtonBehavior() {
		return runtimePanelDisplayButtonBehavior;
	}
	/**
	 * @param runtimeNavigationButtonsBehavior The runtimePanelDisplayButtonBehavior to set.
	 */
	public void setRuntimePanelDisplayButtonBehavior(int runtimeNavigationButtonsBehavior) {
		// The parameter name refers to navigation buttons, but the value goes into
		// runtimePanelDisplayButtonBehavior.
		this.runtimePanelDisplayButtonBehavior = runtimeNavigationButtonsBehavior;
	}

	/**
	 * @return Returns the runtimePanelDisplayButtonColor.
	 */
	public int getRuntimePanelDisplayButtonColor() {
		return runtimePanelDisplayButtonColor;
	}
	/**
	 * @param runtimeNavigationButtonsColor The runtimePanelDisplayButtonColor to set.
	 */
	public void setRuntimePanelDisplayButtonColor(int runtimeNavigationButtonsColor) {
		this.runtimePanelDisplayButtonColor = runtimeNavigationButtonsColor;
	}

	/**
	 * @return Returns the hovering button's behavior
	 */
	public int getRuntimePanelHoverButtonBehavior() {
		return runtimePanelHoverButtonBehavior;
	}
	/**
	 * @param runtimePanelHoverButtonBehavior the hovering button's behavior
	 */
	public void setRuntimePanelHoverButtonBehavior(int runtimePanelHoverButtonBehavior) {
		this.runtimePanelHoverButtonBehavior = runtimePanelHoverButtonBehavior;
	}

	/**
	 * @return Returns runtimePanelHoverButtonColor
	 */
	public int getRuntimePanelHoverButtonColor() {
		return runtimePanelHoverButtonColor;
	}

	/**
	 * @param runtimePanelHoverButtonColor Sets runtimePanelHoverButtonColor.
	 */
	public void setRuntimePanelHoverButtonColor(int runtimePanelHoverButtonColor) {
		this.runtimePanelHoverButtonColor = runtimePanelHoverButtonColor;
	}

	/**
	 * @return Returns runtimePanelSelectedButtonBehavior
	 */
	public int getRuntimePanelSelectedButtonBehavior() {
		return runtimePanelSelectedButtonBehavior;
	}

	/**
	 * @param runtimePanelSelectedButtonBehavior Sets runtimePanelSelectedButtonBehavior
	 */
	public void setRuntimePanelSelectedButtonBehavior(int runtimePanelSelectedButtonBehavior) {
		this.runtimePanelSelectedButtonBehavior = runtimePanelSelectedButtonBehavior;
	}
	
	/**
	 * @return Returns runtimePanelSelectedButtonColor
	 */
	public int getRuntimePanelSelectedButtonColor() {
		return runtimePanelSelectedButtonColor;
	}

	/**
	 * @param runtimePanelSelectedButtonColor Sets runtimePanelSelectedButtonColor
	 */
	public void setRuntimePanelSelectedButtonColor(int runtimePanelSelectedButtonColor) {
		this.runtimePanelSelectedButtonColor = runtimePanelSelectedButtonColor;
	}

	/**
	 * @return Returns runtimePanelDisabledButtonBehavior
	 */
	public int getRuntimePanelDisabledButtonBehavior() {
		return runtimePanelDisabledButtonBehavior;
	}

	/**
	 * @param runtimePanelDisabledButtonBehavior Sets runtimePanelDisabledButtonBehavior
	 */
	public void setRuntimePanelDisabledButtonBehavior(int runtimePanelDisabledButtonBehavior) {
		this.runtimePanelDisabledButtonBehavior = runtimePanelDisabledButtonBehavior;
	}

	/**
	 * @return Returns runtimePanelDisabledButtonColor
	 */
	public int getRuntimePanelDisabledButtonColor() {
		return runtimePanelDisabledButtonColor;
	}

	/**
	 * @param runtimePanelDisabledButtonColor Sets runtimePanelDisabledButtonColor
	 */
	public void setRuntimePanelDisabledButtonColor(int runtimePanelDisabledButtonColor) {
		this.runtimePanelDisabledButtonColor = runtimePanelDisabledButtonColor;
	}

	/**
	 * @return Returns the iaCurrentTheme.
	 */
	public String getIaCurrentThemeName() {
		return iaCurrentThemeName;
	}
	/**
	 * @param iaCurrentTheme The iaCurrentTheme to set.
	 */
	public void setIaCurrentThemeName(String iaCurrentTheme) {
		// The parameter is named iaCurrentTheme but sets the theme name; the location is set
		// separately through setIaCurrentThemeLocation.
		this.iaCurrentThemeName = iaCurrentTheme;
	}

	public String getIaCurrentThemeLocation() {
		return iaCurrentThemeLocation;
	}
	/**
	 * @param iaCurrentThemeLocation The iaCurrentThemeLocation to set.
	 */
	public void setIaCurrentThemeLocation(String iaCurrentThemeLocation) {
		this.iaCurrentThemeLocation = iaCurrentThemeLocation;
	}

	/**
	 * @return Returns the baseThemeOfUnsavedTheme.
	 */
	public String getBaseThemeOfUnsavedTheme() {
		return baseThemeOfUnsavedTheme;
	}

	/**
	 * @param baseThemeOfUnsavedTheme The baseThemeOfUnsavedTheme to set.
	 */
	public void setBaseThemeOfUnsavedTheme(String baseThemeOfUnsavedTheme) {
		this.baseThemeOfUnsavedTheme = baseThemeOfUnsavedTheme;
	}

	/**
	 * @return Returns the installerStepSettings.
	 */
	public InstallerStepsSettings getInstallerStepsSettings() {
		return this.installerStepsSettings;
	}
	
	/**
	 * @return Returns the MaintModeTitle
	 */
	public String getMaintModeTitle() {
		return maintModeTitle;
	}
	
	/**
	 * sets the new title value for maintenance mode
	 */
	public void setMaintModeTitle(String MaintModeTitle) {
		// Accepts null, after which getMaintModeTitle no longer returns the initial empty string.
		this.maintModeTitle = MaintModeTitle;
	}
	
	/** Sets the progress panel background image path and name, based on the given path. */
	public void setProgressPanelBackgroundImage(String path){
		// File.isDirectory checks the file system at call time, so a path that does not exist yet,
		// or cannot be read, falls through to the file branch. A null path makes the File
		// constructor throw NullPointerException.
		File f = new File(path);
		if (f.isDirectory()){
			// A directory is stored whole as the path, with an empty name and without the trailing
			// separator that the file branch adds.
			setBackgroundImageName("");
			setBackgroundImagePath(path);
		} else {
			// Example: for images/bg.png that is not a directory, the name becomes bg.png and the
			// path becomes images plus the platform separator, such as images/.
			setBackgroundImageName(f.getName());
			// A bare file name such as bg.png has no parent, so the path is stored as null rather
			// than as a lone separator.
			setBackgroundImagePath(f.getParent() == null ? null : f.getParent()+File.separator);
		}
	}

	/** Returns the progress panel background image path based on the image path and name. */
	public String getProgressPanelBackgroundImage(){
		// File(parent, child) treats a null parent as absent, so a null path yields just the name.
		// A null name, which is the state before any image is set, makes this constructor throw
		// NullPointerException.
		File f = new File(getBackgroundImagePath(), getBackgroundImageName());
		// getAbsolutePath resolves a relative result against the current user directory.
		// Round-trip example: setting images/bg.png stores path images/ and name bg.png, and this
		// returns the absolute form of images/bg.png.
		return f.getAbsolutePath();
	}

}
