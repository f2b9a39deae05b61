/*
 * Asks with the current $USER_SHORTCUTS$ as the default, read again on each pass, and stores the
 * trimmed answer in that variable. Unlike the install folder step, it prints no additional text.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.ShortcutLocActionConsole;

/**
 * Shows the step's title and asks where the links go, the current $USER_SHORTCUTS$ being the
 * default; the answer goes into $USER_SHORTCUTS$, as the shortcut folder panel does it.
 */
public class ShortcutLocActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public ShortcutLocActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((ShortcutLocActionConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		String folder;
		// Blank answers after trimming repeat the prompt; an answer of "  Apps " is stored as
		// "Apps".
		while ((folder = console.promptAndGetValueWithDefaultValue(((ShortcutLocActionConsole) getAction()).getPrompt(), InstallPiece.variables.substitute("$USER_SHORTCUTS$")).trim()).length() == 0) {
			// Stops the step once console input has ended, so a blank answer at the end of input
			// does not loop.
			console.stopIfInputEnded();
		}
		InstallPiece.variables.setVariable("USER_SHORTCUTS", folder);
	}
}
