/*
 * Reuses the licence step's output of title, prompt and text and replaces only ask, so the
 * decline-and-quit loop never runs for a note.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.LicenseAgrActionConsole;

/**
 * Shows the note as the licence step shows its text, and waits for ENTER: the action asks for no
 * choice.
 */
public class ImportantNoteActionConsoleUI extends LicenseAgrActionConsoleUI {
	public ImportantNoteActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	/**
	 * The answer is read and not used.
	 */
	protected void ask(LicenseAgrActionConsole action) throws PreviousRequestException {
		console.promptAndGetValue("PRESS <ENTER> TO CONTINUE", true);
	}
}
