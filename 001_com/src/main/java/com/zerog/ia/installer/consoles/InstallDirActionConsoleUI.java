/*
 * Reads the prompt's default from the current $USER_INSTALL_DIR$ on every pass and writes the
 * trimmed answer back to that variable, so a revisited step shows the last folder chosen.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallDirActionConsole;

/**
 * Shows the step's title and instructions and asks for the install folder, the current
 * $USER_INSTALL_DIR$ being the default; the answer goes into $USER_INSTALL_DIR$.
 */
public class InstallDirActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public InstallDirActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((InstallDirActionConsole) getAction()).getStepTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		InstallDirActionConsole action = (InstallDirActionConsole) getAction();
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		String text = action.getAdditionalText();
		// The additional text and its blank line are printed only when the text holds more than
		// whitespace.
		if (text != null && text.trim().length() > 0) {
			console.wprintln(text);
			console.wprintln("");
		}
		String folder;
		// A blank answer after trimming asks again; "  /opt/app " is stored as "/opt/app".
		while ((folder = console.promptAndGetValueWithDefaultValue(action.getPrompt(), InstallPiece.variables.substitute("$USER_INSTALL_DIR$")).trim()).length() == 0) {
			// Ends the step when the console has no more input, rather than asking again.
			console.stopIfInputEnded();
		}
		InstallPiece.variables.setVariable("USER_INSTALL_DIR", folder);
	}
}
