/*
 * Prints a banner line, the title underlined with dashes to its length and the message wrapped by
 * InstallerUtil, all through ConsoleOutput.out, then waits for ENTER through ConsoleUtils. The
 * subclasses only pass their own action.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.DisplayMessageConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import unnamed.ConsoleOutput;
import unnamed.InstallerUtil;

/**
 * Shows a console step's title and message and waits for ENTER; "back" goes to the step before.
 */
public class DisplayMessageConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public DisplayMessageConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((DisplayMessageConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		String title = getTitle();
		ConsoleOutput.out.println("===============================================================================");
		ConsoleOutput.out.println(title);
		StringBuffer line = new StringBuffer();
		// For the title "Introduction" (12 characters) this builds a line of 12 dashes.
		for (int i = 0; i < title.length(); i++) {
			line.append('-');
		}
		ConsoleOutput.out.println(line);
		ConsoleOutput.out.println();
		ConsoleOutput.out.println(InstallerUtil.wrapText(((DisplayMessageConsole) getAction()).getMessage()));
		ConsoleOutput.out.println();
		// Flushing before the prompt makes the message appear before the console waits for input.
		ConsoleOutput.out.flush();
		console.promptAndGetValue("PRESS <ENTER> TO CONTINUE", true);
		ConsoleOutput.out.println();
	}
}
