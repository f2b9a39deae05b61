/*
 * Holds the settings of the console install-folder step: its title, its prompt and extra
 * instruction text. Each is stored raw and expanded through the installer variables whenever it is
 * read. The UI class it names does the console work, and the serializable list names the three
 * fields to save.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * The console step of choosing the install folder ($USER_INSTALL_DIR$), with its title, optional
 * instructions and prompt.
 */
public class InstallDirActionConsole extends InstallConsoleAction {
	public static final String DESCRIPTION = "Console: Choose Install Folder";

	public String stepTitle = "Choose Install Folder";
	public String prompt = "Where would you like to install?";
	public String additionalText = "";

	static {
		ClassInfoManager.register(InstallDirActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public InstallDirActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.InstallDirActionConsoleUI");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"stepTitle", "prompt", "additionalText"};
	}

	/**
	 * A null or empty title after substitution is shown as "<No Title Indicated>", so a step
	 * titled "" appears as "Console: Choose Install Folder: <No Title Indicated>".
	 */
	public String getVisualNameSelf() {
		String title = getStepTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePostAction() {
		return false;
	}

	/**
	 * Getters substitute on every read and setters store the raw text, so a variable set later in
	 * the install still shows up.
	 */
	public String getStepTitle() { return variables.substitute(stepTitle); }
	public void setStepTitle(String stepTitle) { this.stepTitle = stepTitle; }
	public String getPrompt() { return variables.substitute(prompt); }
	public void setPrompt(String prompt) { this.prompt = prompt; }
	public String getAdditionalText() { return variables.substitute(additionalText); }
	public void setAdditionalText(String additionalText) { this.additionalText = additionalText; }
}
