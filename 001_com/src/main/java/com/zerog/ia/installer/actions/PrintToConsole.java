/*
 * Writes one line to ConsoleOutput.out when installSelf runs. It returns a status labelled with
 * the log description and never adds a message to it.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;
import unnamed.ConsoleOutput;

/**
 * Prints its text, with the installer's variables substituted, on the installer's console.
 */
public class PrintToConsole extends Action {
	public static final String DISPLAY_NAME = "Output Text to Console";
	public String theString = "";

	static {
		ClassInfoManager.register(PrintToConsole.class, DISPLAY_NAME, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"theString"};
	}

	public String getVisualNameSelf() {
		// Shows theString as written, before substitution, so variable references appear
		// unreplaced in the visual name.
		return DISPLAY_NAME + ": " + theString;
	}

	public void setTheString(String theString) {
		this.theString = theString;
	}

	public String getTheString() {
		return theString;
	}

	public IAStatus installSelf() {
		ConsoleOutput.out.println(variables.substitute(theString));
		return new IAStatus(getLogDescription());
	}
}
