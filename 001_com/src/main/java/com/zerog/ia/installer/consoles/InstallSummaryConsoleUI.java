/*
 * Prints a banner with the title, then the step prompt and the action's message text, each
 * followed by an empty line, and waits for ENTER. The summary's content comes entirely from
 * getMessageText, and nothing is stored.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallSummaryConsole;

/**
 * Shows the step's title and prompt and the summary of the choices made (product, folders, install
 * set, features, Java VM, disk space, as the action is set to show), then waits for ENTER; "back"
 * goes to the step before.
 */
public class InstallSummaryConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public InstallSummaryConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((InstallSummaryConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		InstallSummaryConsole action = (InstallSummaryConsole) getAction();
		// The line of equals signs marks the start of the step, as in the other console steps.
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		console.wprintln(action.getStepPrompt());
		console.wprintln("");
		console.wprintln(action.getMessageText());
		console.wprintln("");
		// The typed answer is not used.
		console.promptAndGetValue("PRESS <ENTER> TO CONTINUE", true);
	}
}
