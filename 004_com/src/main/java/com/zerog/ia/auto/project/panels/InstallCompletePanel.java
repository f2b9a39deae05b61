/*
 * Holds the settings of the install-finished panel: window title, four install-status messages,
 * three reboot-status messages, a separate restart message, two show flags, a user-choice flag and
 * launch options (radio index, combo text, launch text, check box and command line). Most message
 * fields start from resource-bundle lookups made once per object. rebootNotNeededMessage starts as
 * an empty string, and the launch fields start as null, 0 or false. Each accessor stores or
 * returns its field unchanged, with no validation.
 */
package com.zerog.ia.auto.project.panels;

import com.zerog.util.IAResourceBundle;

/**
 * Settings of the install finished panel: window title, install status
 * messages, reboot status messages and launch options.
 */
public final class InstallCompletePanel extends InstallPanelAction {
	
	/**
	 * Defaults to 0; setRadioSelected accepts any int, and nothing here checks it against a number
	 * of choices.
	 */
	private int radioSelected;
	private String launchComboBox;
	private String launchText;
	private boolean launchCheckBox;
	private String launchCommandLine;
	/**
	 * Starts null and is kept apart from rebootRequiredMessage; nothing here keeps the two in
	 * step.
	 */
	private String restartedRequiredMessage;
	private String windowTitle = IAResourceBundle.getValue("InstallFinishAction.windowTitle");
	/**
	 * Install status is hidden by default, while reboot status below defaults to shown, so a new
	 * panel shows only reboot messages until these flags change.
	 */
	private boolean showsInstallStatusMessage = false;
	private String installSuccessMessage = IAResourceBundle.getValue("InstallFinishAction.installSuccessMessage");
	private String installWarningMessage = IAResourceBundle.getValue("InstallFinishAction.installWarningMessage");
	private String installErrorMessage = IAResourceBundle.getValue("InstallFinishAction.installErrorMessage");
	private String installFatalMessage = IAResourceBundle.getValue("InstallFinishAction.installFatalMessage");
	/**
	 * The only message that defaults to an empty string instead of a bundle lookup, so it is never
	 * null unless a caller sets null.
	 */
	private String rebootNotNeededMessage = "";
	private String rebootRecommendedMessage = IAResourceBundle.getValue("InstallFinishAction.rebootRecommendedMessage");
	private String rebootRequiredMessage = IAResourceBundle.getValue("InstallFinishAction.rebootRequiredMessage");

	/**
	 * Defaults to true, the opposite of showsInstallStatusMessage.
	 */
	private boolean showsRebootStatusMessage = true;
	
	/**
	 * Defaults to true; it is only stored here and has no effect on the other fields.
	 */
	private boolean allowUserChoice = true;

	/**
	 * Constructor of an object of the InstallCompletePanel class.
	 */
	public InstallCompletePanel() {
	}

	public void setRadioSelected(int newRadioSelected) {
		radioSelected = newRadioSelected;
	}

	public int getRadioSelected() {
		return radioSelected;
	}

	public String getLaunchComboBox() {
		return launchComboBox;
	}

	public void setLaunchComboBox(String s) {
		launchComboBox = s;
	}

	public String getLaunchText() {
		return launchText;
	}

	public void setLaunchText(String s) {
		launchText = s;
	}

	public String getLaunchCommandLine() {
		return launchCommandLine;
	}

	/**
	 * The boolean getters in this class use a get prefix rather than is, so callers must use these
	 * names as they stand.
	 */
	public boolean getLaunchCheckBox() {
		return launchCheckBox;
	}

	public void setLaunchCheckBox(boolean s) {
		launchCheckBox = s;
	}

	/**
	 * @param commandLine
	 */
	public void setLaunchCommandLine(String commandLine) {
		launchCommandLine = commandLine;
	}

	public void setRestartedRequiredMessage(String s) {
		restartedRequiredMessage = s;
	}

	public String getRestartedRequiredMessage() {
		return restartedRequiredMessage;
	}

	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	public void setShowsInstallStatusMessage(boolean showsInstallStatusMessage) {
		this.showsInstallStatusMessage = showsInstallStatusMessage;
	}

	public boolean getShowsInstallStatusMessage() {
		return showsInstallStatusMessage;
	}

	public void setInstallSuccessMessage(String installSuccessMessage) {
		this.installSuccessMessage = installSuccessMessage;
	}

	public String getInstallSuccessMessage() {
		return installSuccessMessage;
	}

	public void setInstallWarningMessage(String installWarningMessage) {
		this.installWarningMessage = installWarningMessage;
	}

	public String getInstallWarningMessage() {
		return installWarningMessage;
	}

	public void setInstallErrorMessage(String installErrorMessage) {
		this.installErrorMessage = installErrorMessage;
	}

	public String getInstallErrorMessage() {
		return installErrorMessage;
	}

	public void setInstallFatalMessage(String installFatalMessage) {
		this.installFatalMessage = installFatalMessage;
	}

	public String getInstallFatalMessage() {
		return installFatalMessage;
	}
	
	public void setRebootNotNeededMessage(String rebootNotNeededMessage) {
		this.rebootNotNeededMessage = rebootNotNeededMessage;
	}

	public String getRebootNotNeededMessage() {
		return rebootNotNeededMessage;
	}

	public void setRebootRecommendedMessage(String rebootRecommendedMessage) {
		this.rebootRecommendedMessage = rebootRecommendedMessage;
	}

	public String getRebootRecommendedMessage() {
		return rebootRecommendedMessage;
	}

	public void setRebootRequiredMessage(String rebootRequiredMessage) {
		this.rebootRequiredMessage = rebootRequiredMessage;
	}

	public String getRebootRequiredMessage() {
		return rebootRequiredMessage;
	}

	public void setShowsRebootStatusMessage(boolean showsRebootStatusMessage) {
		this.showsRebootStatusMessage = showsRebootStatusMessage;
	}

	public boolean getShowsRebootStatusMessage() {
		return showsRebootStatusMessage;
	}
	
	public void setAllowUserChoice (boolean allowUserChoice) {
		this.allowUserChoice = allowUserChoice;
	}
	
	public boolean getAllowUserChoice () {
		return allowUserChoice;
	}
	
}
