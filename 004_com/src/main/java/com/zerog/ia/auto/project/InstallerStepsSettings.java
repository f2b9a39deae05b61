package com.zerog.ia.auto.project;

import java.io.File;

/**
 * 
 * Wrapper class that holds Installer UI type Installer Steps Settings of the
 * project.
 * 
 *
 */
public final class InstallerStepsSettings {
	/**
	 * Starts true while every other flag here starts false, so a new settings object has automatic
	 * population turned on until it is turned off.
	 */
	private boolean autoPopulateInstallerSteps = true;
	private InstallerStepsAdditions installerStepsAdditions;
	private boolean useBeveledInstallerStepsPanel;
	private boolean resizeInstallerStepsPanel;
	private boolean allowLabelTextToWrap;
	private boolean allowVerticalScroll;
	private boolean useBackgroundImageInInstallerSteps;
	/**
	 * Each image and icon below is kept as a directory and file name pair. The public set...Image
	 * and set...Icon methods write both halves together.
	 */
	private String labelBackgroundImagePath;
	private String labelBackgroundImageName;
	private String previousLabelIconPath;
	private String previousLabelIconName;
	private String currentLabelIconPath;
	private String currentLabelIconName;
	private String futureLabelIconPath;
	private String futureLabelIconName;

	/**
	 * Indicates whether to use system background color.
	 */
	private boolean useSystemBackgroundColorForInstallerSteps;

	/**
	 * Indicates the background color of the installer steps.
	 */
	private BackgroundColorConfig installerStepsBackgroundSettings;

	/**
	 * Indicates whether to show the installer step labels.
	 */
	private boolean showInstallerStepLabel;

	/**
	 * Indicates whether frameless window should be displayed.
	 */
	private boolean displayFramelessWindow;

	/**
	 * Indicates the <code>installerStepTopOffSetValue</code> property.
	 */
	private int installerStepTopOffSetValue;

	/**
	 * Constructor.
	 */
	protected InstallerStepsSettings() {

	}

	/**
	 * Sets the Installer Steps additions.
	 * 
	 * @param type
	 *            The <code>InstallerStepsAdditions</code> to be set.
	 */
	public void setInstallerStepsAdditions(InstallerStepsAdditions type) {
		// Stores the given object itself, not a copy. Stays null until set.
		installerStepsAdditions = type;
	}

	/**
	 * Retrieves the Installer Steps additions.
	 * @return The <code>InstallerStepsAdditions</code>.
	 */
	public InstallerStepsAdditions getInstallerStepsAdditions() {
		return installerStepsAdditions;
	}

	/**
	 * Sets the <code>useBeveledInstallerStepsPanel</code> property.
	 * 
	 * @param bevel
	 *            The boolean value to be set.
	 */
	public void setUseBeveledInstallerStepsPanel(boolean bevel) {
		this.useBeveledInstallerStepsPanel = bevel;
	}

	/**
	 * Retrieves the <code>useBeveledInstallerStepsPanel</code> property.
	 * @return The boolean value of the property.
	 */
	public boolean getUseBeveledInstallerStepsPanel() {
		return useBeveledInstallerStepsPanel;
	}

	/**
	 * Sets the <code>resizeInstallerStepsPanel</code> property.
	 * @param value The value to be set.
	 */
	public void setResizeInstallerStepsPanel(boolean value) {
		this.resizeInstallerStepsPanel = value;
	}

	/**
	 * Retrieves the <code>resizeInstallerStepsPanel</code> property.
	 * @return The boolean value of the property.
	 */
	public boolean getResizeInstallerStepsPanel() {
		return resizeInstallerStepsPanel;
	}

	/**
	 *  Sets the <code>allowLabelTextToWrap</code> property.
	 * 
	 * @param value The value to be set.
	 */
	public void setAllowLabelTextToWrap(boolean value) {
		this.allowLabelTextToWrap = value;
	}

	/**
	 * Retrieves the <code>allowLabelTextToWrap</code> property.
	 * @return The value of the property.
	 */
	public boolean getAllowLabelTextToWrap() {
		return allowLabelTextToWrap;
	}

	/**
	 * Retrieves the value of <code>allowVerticalScroll</code> property.
	 *
	 * @return boolean value of the property.
	 */
	public boolean getAllowVerticalScroll() {
		return allowVerticalScroll;
	}

	/**
	 * Sets the value of <code>allowVerticalScroll</code> property.
	 *
	 * @param allowVerticalScroll
	 *            The value to be set.
	 */
	public void setAllowVerticalScroll(boolean allowVerticalScroll) {
		this.allowVerticalScroll = allowVerticalScroll;
	}

	/**
	 * Sets whether the Installer Steps use a background image.
	 * 
	 * @param use
	 *            The boolean value to be set.
	 */
	public void setUseBackgroundImageInInstallerSteps(boolean use) {
		this.useBackgroundImageInInstallerSteps = use;
	}

	/**
	 * Retrieves whether the Installer Steps use a background image.
	 * @return The boolean value of the property.
	 */
	public boolean getUseBackgroundImageInInstallerSteps() {
		return useBackgroundImageInInstallerSteps;
	}

	/**
	 * Protected so only this package sets the path and name halves separately. Callers outside the
	 * package use setInstallerStepsBackgroundImage, which writes both.
	 */
	protected void setLabelBackgroundImagePath(String path) {
		this.labelBackgroundImagePath = path;
	}

	protected String getLabelBackgroundImagePath() {
		return labelBackgroundImagePath;
	}

	protected void setLabelBackgroundImageName(String name) {
		this.labelBackgroundImageName = name;
	}

	protected String getLabelBackgroundImageName() {
		return labelBackgroundImageName;
	}

	protected void setPreviousLabelIconPath(String path) {
		this.previousLabelIconPath = path;
	}

	protected String getPreviousLabelIconPath() {
		return previousLabelIconPath;
	}

	protected void setPreviousLabelIconName(String name) {
		this.previousLabelIconName = name;
	}

	protected String getPreviousLabelIconName() {
		return previousLabelIconName;
	}

	protected void setCurrentLabelIconPath(String path) {
		this.currentLabelIconPath = path;
	}

	protected String getCurrentLabelIconPath() {
		return currentLabelIconPath;
	}

	protected void setCurrentLabelIconName(String name) {
		this.currentLabelIconName = name;
	}

	protected String getCurrentLabelIconName() {
		return currentLabelIconName;
	}

	protected void setFutureLabelIconPath(String path) {
		this.futureLabelIconPath = path;
	}

	protected String getFutureLabelIconPath() {
		return futureLabelIconPath;
	}

	protected void setFutureLabelIconName(String name) {
		this.futureLabelIconName = name;
	}

	protected String getFutureLabelIconName() {
		return futureLabelIconName;
	}

	/**
	 * Retrieves the <code>useSystemBackgroundColorForInstallerSteps</code>
	 * property.
	 * @return The boolean value of the property.
	 */
	public boolean getUseSystemBackgroundColorForInstallerSteps() {
		return useSystemBackgroundColorForInstallerSteps;
	}

	/**
	 * Sets the <code>useSystemBackgroundColorForInstallerSteps</code> property.
	 * 
	 * @param useSystemBackgroundColorForInstallLabels The boolean value to be
	 *            set.
	 */
	public void setUseSystemBackgroundColorForInstallerSteps(boolean useSystemBackgroundColorForInstallLabels) {
		this.useSystemBackgroundColorForInstallerSteps = useSystemBackgroundColorForInstallLabels;
	}

	/**
	 * Retrieves the <code>installerStepsBackgroundSettings</code> property.
	 * @return The <code>BackgroundColorConfig</code>.
	 */
	public BackgroundColorConfig getInstallerStepsBackgroundSettings() {
		return installerStepsBackgroundSettings;
	}

	/**
	 * Sets the <code>installerStepsBackgroundSettings</code> property.
	 * 
	 * @param installStepsBackgroundSettings The <code>BackgroundColorConfig</code>
	 *            to be set.
	 */
	public void setInstallerStepsBackgroundSettings(BackgroundColorConfig installStepsBackgroundSettings) {
		// Stores the given object itself, not a copy. Stays null until set.
		this.installerStepsBackgroundSettings = installStepsBackgroundSettings;
	}

	/**
	 * Retrieves the <code>showInstallerStepLabel</code> property.
	 * @return The boolean value of the property.
	 */
	public boolean getShowInstallerStepLabel() {
		return showInstallerStepLabel;
	}

	/**
	 * Sets the <code>showInstallerStepLabel</code> property.
	 * 
	 * @param showInstallerStepLabels The boolean value to be set.
	 */
	public void setShowInstallerStepLabel(boolean showInstallerStepLabels) {
		this.showInstallerStepLabel = showInstallerStepLabels;
	}

	/**
	 * Retrieves the <code>displayFramelessWindow</code> property.
	 * @return The boolean value of the property.
	 */
	public boolean isDisplayFramelessWindow() {
		return displayFramelessWindow;
	}

	/**
	 * Sets the <code>displayFramelessWindow</code> property.
	 * 
	 * @param displayFramelessWindow The value to be set.
	 */
	public void setDisplayFramelessWindow(boolean displayFramelessWindow) {
		this.displayFramelessWindow = displayFramelessWindow;
	}

	/**
	 * Retrieves the <code>installerStepTopOffSetValue</code> property.
	 * @return The int value of the property.
	 */
	public int getInstallerStepTopOffSetValue() {
		return installerStepTopOffSetValue;
	}

	/**
	 * Sets the <code>installerStepTopOffSetValue</code> property.
	 * 
	 * @param installerStepTopOffSetValue The value to be set.
	 */
	public void setInstallerStepTopOffSetValue(int installerStepTopOffSetValue) {
		// Stored as given with no range check. Starts at 0.
		this.installerStepTopOffSetValue = installerStepTopOffSetValue;
	}

	public boolean getAutoPopulateInstallerSteps(){
		return this.autoPopulateInstallerSteps;
	}

    public void setAutoPopulateInstallerSteps(boolean AutoPopulateInstallerSteps){
        this.autoPopulateInstallerSteps = AutoPopulateInstallerSteps;
    }
	/**
	 * Splits a full path into the stored directory and file name. The directory test reads the
	 * file system at call time, so a path that does not exist yet is treated as a file. A null
	 * path throws NullPointerException from the File constructor. Example on a '/' system:
	 * "/img/steps/bg.png" stores name "bg.png" and path "/img/steps/".
	 */
	public void setInstallerStepsBackgroundImage(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			// A directory keeps its path unchanged and gets an empty name. No separator is added
			// in this branch.
			this.setLabelBackgroundImageName("");
			this.setLabelBackgroundImagePath(path);
		} else {
			this.setLabelBackgroundImageName(file.getName());
			// The trailing separator lets the stored path and name be joined by plain
			// concatenation as well as through File.
			this.setLabelBackgroundImagePath((file.getParent() != null ? file.getParent() : ".") + File.separator);
		}
	}

	/**
	 * Rebuilds the path from the stored pair and resolves a relative directory against the working
	 * directory at call time. Throws NullPointerException if no name has been stored yet, because
	 * the File constructor rejects a null child.
	 */
	public String getInstallerStepsBackgroundImage() {
		File file = new File(getLabelBackgroundImagePath(), getLabelBackgroundImageName());
		return file.getAbsolutePath();
	}
	
	/**
	 * Active step icons are held in the "current" label fields. The splitting rules are the same
	 * as in setInstallerStepsBackgroundImage.
	 */
	public void setActiveStepIcon(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			this.setCurrentLabelIconName("");
			this.setCurrentLabelIconPath(path);
		} else {
			this.setCurrentLabelIconName(file.getName());
			this.setCurrentLabelIconPath((file.getParent() != null ? file.getParent() : ".") + File.separator);
		}
	}

	/**
	 * Reads the "current" pair. setActiveStepIcon must have stored a name first, or this throws
	 * NullPointerException.
	 */
	public String getActiveStepIcon() {
		File file = new File(getCurrentLabelIconPath(), getCurrentLabelIconName());
		return file.getAbsolutePath();
	}
	
	/**
	 * Completed step icons are held in the "previous" label fields.
	 */
	public void setCompletedStepIcon(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			this.setPreviousLabelIconName("");
			this.setPreviousLabelIconPath(path);
		} else {
			this.setPreviousLabelIconName(file.getName());
			this.setPreviousLabelIconPath((file.getParent() != null ? file.getParent() : ".") + File.separator);
		}
	}

	/**
	 * Reads the "previous" pair. A name must be stored first.
	 */
	public String getCompletedStepIcon() {
		File file = new File(getPreviousLabelIconPath(), getPreviousLabelIconName());
		return file.getAbsolutePath();
	}
	
	/**
	 * Upcoming step icons are held in the "future" label fields.
	 */
	public void setUpcomingStepIcon(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			this.setFutureLabelIconName("");
			this.setFutureLabelIconPath(path);
		} else {
			this.setFutureLabelIconName(file.getName());
			this.setFutureLabelIconPath((file.getParent() != null ? file.getParent() : ".") + File.separator);
		}
	}

	/**
	 * Reads the "future" pair. A name must be stored first.
	 */
	public String getUpcomingStepIcon() {
		File file = new File(getFutureLabelIconPath(), getFutureLabelIconName());
		return file.getAbsolutePath();
	}
	
}
