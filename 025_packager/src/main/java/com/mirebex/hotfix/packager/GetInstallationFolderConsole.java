/*
 * Prompts on the console for the install folder, with prompt text chosen by $ia.flavor$, and
 * stores the answer in $ia_home_folder$. setup must run first: it fetches ConsoleUtils and copies
 * $INSTALLER_LOCALE$ into PackagerResourceBundle.language before any text is looked up.
 */
package com.mirebex.hotfix.packager;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Constructs console screen to obtain the IA installation folder
 *
 */
public class GetInstallationFolderConsole extends CustomCodeConsoleAction {

	private ConsoleUtils cu;

	public void executeConsoleAction() throws PreviousRequestException {

		Object jsonObj = consoleProxy.getVariable("$ia.flavor$");
		String input = "";
		if (jsonObj instanceof String) {
			String strMode = (String) jsonObj;
			cu.wprintln(consoleProxy.substitute(PackagerResourceBundle.getKey("getInstallationFolderConsole.title"))); 
			cu.wprintln("------------------------------"); 
			cu.wprintln("\n"); 
			cu.wprintln(consoleProxy.substitute(PackagerResourceBundle.getKey("getInstallationFolderConsole.message")));
			cu.wprintln("\n");

			// A flavor other than standard or enterprise, ignoring case, prints the header with no
			// prompt and stores the empty string.
			if (strMode.equalsIgnoreCase("standard")) {
				input = cu.promptAndGetValue( consoleProxy.substitute(PackagerResourceBundle.getKey("getInstallationFolderConsole.prompt.std")), true);
			} else if (strMode.equalsIgnoreCase("enterprise")) {
				input = cu.promptAndGetValue( consoleProxy.substitute(PackagerResourceBundle.getKey("getInstallationFolderConsole.prompt.ent")), true);
			}

			consoleProxy.setVariable("$ia_home_folder$", input);
		}
	}

	public boolean setup() {

		boolean okay = true;
		cu = (ConsoleUtils) this.consoleProxy.getService(ConsoleUtils.class);

		setupLocale();

		return okay;
	}

	private void setupLocale() {		
		// language is a static field, so this locale applies to every later PackagerResourceBundle
		// lookup.
		PackagerResourceBundle.language = (String) consoleProxy.getVariable("$INSTALLER_LOCALE$");
	}
}
