/*
 * Holds the texts of a console step that offers either installing all features or choosing them,
 * and names in the constructor the console UI class that presents them. Setters store the raw
 * text; each getter passes its field through variable substitution, so a $VARIABLE$ in a text is
 * resolved when the text is read. The static block registers the class with ClassInfoManager under
 * VISUAL_NAME when the class is first loaded.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * The console step that asks whether to install all features or to choose them one by one; the
 * texts of both choices, the instructions and the prompt are the author's.
 */
public class AllOrFeaturesActionConsole extends InstallConsoleAction {
	public static final String VISUAL_NAME = "Console: Choose All or Features";

	/**
	 * Empty by default, so getVisualNameSelf falls back to InstallPanelAction.DEFAULT_STEP_TITLE
	 * until a title is set.
	 */
	public String stepTitle = "";
	public String instructions = "Choose whether to install all features or only some of them.";
	public String prompt = "Please choose an option:";
	public String allDescription = "Install all features.";
	public String someDescription = "Choose the features to install.";

	static {
		ClassInfoManager.register(AllOrFeaturesActionConsole.class, VISUAL_NAME, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public AllOrFeaturesActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.AllOrFeaturesActionConsoleUI");
	}

	/**
	 * The strings must match the public field names exactly; a new text field needs its name added
	 * here as well.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"stepTitle", "instructions", "prompt", "allDescription", "someDescription"};
	}

	public String getVisualNameSelf() {
		String title = getStepTitle();
		// The test uses the substituted title, so a title whose variables resolve to "" also gets
		// the default; e.g. stepTitle "" gives "Console: Choose All or Features: " followed by
		// DEFAULT_STEP_TITLE.
		return VISUAL_NAME + ": " + (title == null || title.equals("") ? InstallPanelAction.DEFAULT_STEP_TITLE : title);
	}

	/**
	 * Returns false for every instance, so the class reports that it cannot be a post-action.
	 */
	public static boolean canBePostAction() {
		return false;
	}

	public String getStepTitle() { return variables.substitute(stepTitle); }
	public void setStepTitle(String stepTitle) { this.stepTitle = stepTitle; }
	public String getInstructions() { return variables.substitute(instructions); }
	public void setInstructions(String instructions) { this.instructions = instructions; }
	public String getPrompt() { return variables.substitute(prompt); }
	public void setPrompt(String prompt) { this.prompt = prompt; }
	public String getAllDescription() { return variables.substitute(allDescription); }
	public void setAllDescription(String allDescription) { this.allDescription = allDescription; }
	public String getSomeDescription() { return variables.substitute(someDescription); }
	public void setSomeDescription(String someDescription) { this.someDescription = someDescription; }
}
