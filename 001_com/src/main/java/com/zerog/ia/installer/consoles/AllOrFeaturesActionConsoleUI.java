/*
 * Fills a fresh custom set with every enabled bundle before asking, so the first option needs no
 * further work and the second starts with everything ticked. The numbered list in the toggle loop
 * follows the bundles vector's order. The set is recorded under the short name CUSTOMIZED_SET.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.AllOrFeaturesActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.LocaleStrings;

/**
 * Asks whether to install all the enabled features or only some; for some, the user toggles them
 * one by one. Either way they make a custom set that is chosen, and every other set gets a
 * do-not-install rule.
 */
public class AllOrFeaturesActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public AllOrFeaturesActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		String title = ((AllOrFeaturesActionConsole) getAction()).getStepTitle();
		// A null or empty step title falls back to the panel default.
		return title == null || title.equals("") ? InstallPanelAction.DEFAULT_STEP_TITLE : title;
	}

	public void executeConsoleAction() throws PreviousRequestException {
		AllOrFeaturesActionConsole action = (AllOrFeaturesActionConsole) getAction();
		Installer installer = action.getInstaller();
		console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
		console.wprintlnWithBreaks(action.getInstructions());
		// Choice 0, the all option, is the default; 1 leads to the toggle loop below.
		int choice = console.createChoiceListAndGetValue(action.getPrompt(), new String[] {action.getAllDescription(), action.getSomeDescription()}, 0);
		InstallSet custom = new InstallSet();
		custom.setInstallSetName(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"));
		Vector bundles = new Vector();
		// Only enabled bundles are listed and added, and the vector keeps them in the order that
		// gives them their numbers.
		for (Enumeration e = installer.getEnabledInstallBundles(); e.hasMoreElements();) {
			InstallPiece bundle = (InstallPiece) e.nextElement();
			bundles.addElement(bundle);
			custom.addInstallChildAndItsVisualChildren(bundle);
		}
		// Runs until an empty answer; with choice 0 it is skipped and every bundle stays in the
		// set.
		while (choice == 1) {
			for (int i = 0; i < bundles.size(); i++) {
				InstallPiece bundle = (InstallPiece) bundles.elementAt(i);
				console.wprintln((InstallPiece.isInstallChildOf(custom, bundle) ? "  [X] " : "  [ ] ") + (i + 1) + "- " + bundle.getVisualName());
			}
			String answer = console.promptAndGetValue("ENTER A COMMA-SEPARATED LIST OF NUMBERS TO TOGGLE, OR PRESS <ENTER> TO ACCEPT", true);
			if (answer.length() == 0) {
				break;
			}
			// Commas and spaces both separate numbers: "1, 3" toggles the first and third bundles,
			// while "3 3" toggles the third twice and leaves it as it was.
			for (StringTokenizer st = new StringTokenizer(answer, ", "); st.hasMoreTokens();) {
				try {
					// Numbers are 1-based; 0, a number past the list or a non-number throws a
					// RuntimeException that the catch ignores, so the remaining tokens still
					// apply.
					InstallPiece bundle = (InstallPiece) bundles.elementAt(Integer.parseInt(st.nextToken()) - 1);
					if (InstallPiece.isInstallChildOf(custom, bundle)) {
						custom.destroyInstallLinksToVisualTree(bundle);
					} else {
						custom.addInstallChildAndItsVisualChildren(bundle);
					}
				} catch (RuntimeException ignored) {
					// a number out of the list toggles nothing
				}
			}
		}
		for (Enumeration e = installer.getAllInstallSets(); e.hasMoreElements();) {
			((InstallSet) e.nextElement()).addRule(new DoNotInstallRule());
		}
		installer.setChosenInstallSet(custom, "CUSTOMIZED_SET");
	}
}
