/*
 * Keeps the console VM step's texts and choices and reuses the panel action's search: searchForVMs
 * makes a new ChooseJavaVMAction, copies the three kind flags to it, runs its search and returns
 * its list. Title and header are substituted with variables on read, and the console UI class
 * named in the constructor presents the step.
 */
package com.zerog.ia.installer.actions;

import java.util.Vector;

import unnamed.ClassInfoManager;

/**
 * The console step of choosing the Java VM that the installed programs run with: one found by the
 * search of ChooseJavaVMAction, one the user types, or (when the user has the choice) a VM that the
 * installer installs.
 */
public class ChooseJavaVMActionConsole extends InstallConsoleAction {
	public static final String DESCRIPTION = "Console: Choose Java VM";

	public String title = "Choose Java Virtual Machine";
	public String header = "Choose a Java VM for use by the installed application.";
	public boolean userHasVMChoice = true;
	/**
	 * Same defaults as ChooseJavaVMAction: jre and java are searched for, jview is not.
	 */
	public boolean canUseJRE = true, canUseJDK = true, canUseMicrosoft = false;

	static {
		ClassInfoManager.register(ChooseJavaVMActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public ChooseJavaVMActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.ChooseJavaVMActionConsoleUI");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"title", "header", "userHasVMChoice", "canUseJRE", "canUseJDK", "canUseMicrosoft"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePostAction() {
		return false;
	}

	/** The executables found by the panel action's search, with this action's choice of kinds. */
	public Vector searchForVMs() {
		// A new action per call, so every call searches again and nothing is kept between calls;
		// only the three flags are copied, not the title or header.
		ChooseJavaVMAction search = new ChooseJavaVMAction();
		search.setCanUseJRE(canUseJRE);
		search.setCanUseJDK(canUseJDK);
		search.setCanUseMicrosoft(canUseMicrosoft);
		search.searchForVMs();
		// A new Vector of canonical paths on each call, possibly empty.
		return search.vmPaths;
	}

	public String getTitle() { return variables.substitute(title); }
	public void setTitle(String title) { this.title = title; }
	public String getHeader() { return variables.substitute(header); }
	public void setHeader(String header) { this.header = header; }
	public boolean getUserHasVMChoice() { return userHasVMChoice; }
	public void setUserHasVMChoice(boolean b) { userHasVMChoice = b; }
	public boolean getCanUseJRE() { return canUseJRE; }
	public void setCanUseJRE(boolean b) { canUseJRE = b; }
	public boolean getCanUseJDK() { return canUseJDK; }
	public void setCanUseJDK(boolean b) { canUseJDK = b; }
	public boolean getCanUseMicrosoft() { return canUseMicrosoft; }
	public void setCanUseMicrosoft(boolean b) { canUseMicrosoft = b; }
}
