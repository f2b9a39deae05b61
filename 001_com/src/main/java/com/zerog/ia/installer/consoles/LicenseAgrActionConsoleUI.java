/*
 * Prints the banner, the step prompt and the wrapped licence text, then calls ask, the one step
 * that subclasses replace. The console field is protected so that an override can prompt through
 * the same helper.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.LicenseAgrActionConsole;

import unnamed.InstallerUtil;
import unnamed.LocaleStrings;

/**
 * Shows the step's title, prompt and licence text and goes on only once the licence is accepted,
 * as the licence panel does: a user who declines is warned and may quit the installer.
 */
public class LicenseAgrActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	protected final ConsoleUtils console = new ConsoleUtils();

	public LicenseAgrActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((LicenseAgrActionConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		LicenseAgrActionConsole action = (LicenseAgrActionConsole) getAction();
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		console.wprintln(action.getStepPrompt());
		// The text is wrapped by InstallerUtil before the console breaks it into lines.
		console.wprintlnWithBreaks(InstallerUtil.wrapText(action.getMessageText()));
		ask(action);
	}

	/** Asks until the licence is accepted; declining offers to quit. */
	protected void ask(LicenseAgrActionConsole action) throws PreviousRequestException {
		// A yes ends the loop; a no shows the warning and asks whether to quit, and a no to that
		// asks for the licence again.
		while (!console.promptAndYesNoChoice(action.choicePrompt)) {
			console.wprintlnWithBreaks(LocaleStrings.getString("LicenseAgrUI.dialog.warnLbl"));
			if (console.promptAndYesNoChoice(LocaleStrings.getString("LicenseAgrUI.dialog.warnStr"))) {
				// Quits with exit status 0 once the user confirms quitting.
				Installer.exitInstaller(0);
			}
		}
	}
}
