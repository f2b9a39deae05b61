/*
 * Abstract closing panel action that stores a title, display switches and seven message texts. It
 * picks the message for a status or restart string.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * A closing panel that reports how the install (or uninstall) went and whether the system needs
 * a restart: one message for each install status ($INSTALL_SUCCESS$: SUCCESS, WARNING,
 * NONFATAL_ERROR, FATAL_ERROR) and for each restart need (REBOOT_SUCCESS_STATES). No file of this
 * project makes one, so it is not offered in the action chooser.
 */
public abstract class FinishAction extends InstallPanelAction {
	/**
	 * Order matters: getMessageTextForVariableString maps index 0, 1 and 2 to the not-needed,
	 * recommended and required messages.
	 */
	public static final String[] REBOOT_SUCCESS_STATES = {"NOT_NEEDED", "RECOMMENDED", "REQUIRED"};

	private String windowTitle = "";
	/**
	 * By default the install status message is off, while the restart message and the user's
	 * choice are on; every message starts empty.
	 */
	private boolean showsInstallStatusMessage;
	private boolean showsRebootStatusMessage = true;
	private boolean allowUserChoice = true;
	private String installSuccessMessage = "";
	private String installWarningMessage = "";
	private String installErrorMessage = "";
	private String installFatalMessage = "";
	private String rebootNotNeededMessage = "";
	private String rebootRecommendedMessage = "";
	private String rebootRequiredMessage = "";

	/** The message shown for a status or restart state, or null for another string. */
	public String getMessageTextForVariableString(String state) {
		// Each string can match only one test, so the order of the tests does not change the
		// answer.
		if ("SUCCESS".equals(state))
			return installSuccessMessage;
		if ("WARNING".equals(state))
			return installWarningMessage;
		if ("NONFATAL_ERROR".equals(state))
			return installErrorMessage;
		if ("FATAL_ERROR".equals(state))
			return installFatalMessage;
		if (REBOOT_SUCCESS_STATES[0].equals(state))
			return rebootNotNeededMessage;
		if (REBOOT_SUCCESS_STATES[1].equals(state))
			return rebootRecommendedMessage;
		if (REBOOT_SUCCESS_STATES[2].equals(state))
			return rebootRequiredMessage;
		return null;
	}

	public String getWindowTitle() { return windowTitle; }
	public void setWindowTitle(String s) { windowTitle = s; }
	public boolean getShowsInstallStatusMessage() { return showsInstallStatusMessage; }
	public void setShowsInstallStatusMessage(boolean b) { showsInstallStatusMessage = b; }
	public boolean getShowsRebootStatusMessage() { return showsRebootStatusMessage; }
	public void setShowsRebootStatusMessage(boolean b) { showsRebootStatusMessage = b; }
	public boolean getAllowUserChoice() { return allowUserChoice; }
	public void setAllowUserChoice(boolean b) { allowUserChoice = b; }
	public String getInstallSuccessMessage() { return installSuccessMessage; }
	public void setInstallSuccessMessage(String s) { installSuccessMessage = s; }
	/**
	 * These setters accept any text, null included, and store it unchanged.
	 */
	public void setInstallWarningMessage(String s) { installWarningMessage = s; }
	public void setInstallErrorMessage(String s) { installErrorMessage = s; }
	public void setInstallFatalMessage(String s) { installFatalMessage = s; }
	public String getRebootNotNeededMessage() { return rebootNotNeededMessage; }
	public void setRebootNotNeededMessage(String s) { rebootNotNeededMessage = s; }
	public void setRebootRecommendedMessage(String s) { rebootRecommendedMessage = s; }
	public void setRebootRequiredMessage(String s) { rebootRequiredMessage = s; }
}
