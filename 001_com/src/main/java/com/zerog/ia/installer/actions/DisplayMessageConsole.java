/*
 * Keeps a console message step's title and message; the setters store raw text, the getters
 * substitute variables, and the console UI class named in the constructor shows them.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * A console step that shows a title and a message, then waits for ENTER.
 */
public class DisplayMessageConsole extends InstallConsoleAction {
	/**
	 * Empty by default; setTitle and setMessage write these fields despite their shorter names.
	 */
	public String consoleTitle = "";
	public String consoleMessage = "";

	static {
		ClassInfoManager.register(DisplayMessageConsole.class, "Console: Display Message", null);
	}

	public DisplayMessageConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.DisplayMessageConsoleUI");
	}

	public void setTitle(String title) {
		consoleTitle = title;
	}

	public String getTitle() {
		return variables.substitute(consoleTitle);
	}

	public void setMessage(String message) {
		consoleMessage = message;
	}

	public String getMessage() {
		return variables.substitute(consoleMessage);
	}
}
