/*
 * Panel action that holds a prompt and a Vector of groups; its constructor points it at its panel
 * class by name, and its install step does nothing but succeed.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;

import java.util.Vector;

import unnamed.ClassInfoManager;

/**
 * The panel action of GetUserInputPanel: a prompt and groups of controls (GUIGroupData), each
 * control storing its value in its own variable when the user goes on. The designer's chooser
 * does not offer it (CreateDialog is its Get User Input panel); a script can name it.
 */
public class GetUserInput extends InstallPanelAction {
	public String prompt = "";
	public Vector guiGroups = new Vector();

	static {
		// Registered once, when the class is first loaded, under its display name.
		ClassInfoManager.register(GetUserInput.class, "Panel: Get User Input - Groups", null);
	}

	public GetUserInput() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.GetUserInputPanel");
		setTitle("Get User Input");
	}

	public static boolean canBeDisplayed() {
		return false;
	}

	/**
	 * The names of the bean properties saved with the action.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"title", "prompt", "guiGroups"};
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getPrompt() {
		// Variables in the prompt are resolved each time it is read; setPrompt keeps the raw text.
		return variables.substitute(prompt);
	}

	public void setGuiGroups(Vector guiGroups) {
		this.guiGroups = guiGroups;
	}

	public Vector getGuiGroups() {
		// Returns the stored Vector itself, so changes to it change the action.
		return guiGroups;
	}

	/** The panel has set the variables already. */
	public IAStatus installSelf() {
		return new IAStatus(this, IAStatus.SUCCESS);
	}
}
