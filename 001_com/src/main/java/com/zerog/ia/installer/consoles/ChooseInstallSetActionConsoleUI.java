/*
 * Shows the enabled sets, plus a Customize entry when the action allows it; customizing runs
 * chooseFeatures on a copy of the default set. The list is skipped when customizing is allowed and
 * either bundles-only mode is on or no set is enabled. The short name recorded is the chosen
 * set's, or CUSTOMIZED_SET for a custom set.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.ChooseInstallSetActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.LocaleStrings;

/**
 * Lists the enabled install sets and records the one chosen as the panel does: every other set gets
 * a do-not-install rule. When the action allows customizing, the user may instead toggle the
 * product features one by one (at once in bundles-only mode); they then make a custom set.
 */
public class ChooseInstallSetActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public ChooseInstallSetActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return ((ChooseInstallSetActionConsole) getAction()).getTitle();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		ChooseInstallSetActionConsole action = (ChooseInstallSetActionConsole) getAction();
		Installer installer = action.getInstaller();
		// Clears, before the sets are listed, the do-not-install rules that the end of this step
		// adds, so each pass starts without an earlier pass's choice.
		for (Enumeration e = installer.getAllInstallSets(); e.hasMoreElements();) {
			installer.removeDoNotInstallRules((InstallSet) e.nextElement());
		}
		Vector sets = new Vector();
		for (Enumeration e = installer.getEnabledInstallSets(); e.hasMoreElements();) {
			sets.addElement(e.nextElement());
		}
		InstallSet chosen = installer.resolveDefaultInstallSet();
		// A default that isn't enabled is replaced by the first enabled set, or by null when none
		// is enabled.
		if (!sets.contains(chosen)) {
			chosen = sets.isEmpty() ? null : (InstallSet) sets.elementAt(0);
		}
		// With customizing allowed and no enabled set, the toggle loop starts from an empty custom
		// set; without customizing and with no set, the rules-failed message is shown and nothing
		// is recorded.
		boolean features = action.getCustomize() && (action.getBundlesOnly() || sets.isEmpty());
		if (!features) {
			if (sets.isEmpty()) {
				installer.showRulesFailed();
				return;
			}
			console.wprintlnWithBreaks("===============================================================================\n" + getTitle());
			String[] choices = new String[sets.size() + (action.getCustomize() ? 1 : 0)];
			for (int i = 0; i < sets.size(); i++) {
				choices[i] = ((InstallSet) sets.elementAt(i)).getVisualName();
			}
			if (action.getCustomize()) {
				choices[sets.size()] = "Customize...";
			}
			// For three sets with customizing allowed the indexes run 0 to 3, and 3 (equal to
			// sets.size()) means Customize. The default index is never -1 here, since chosen is
			// always in the non-empty list.
			int choice = console.createChoiceListAndGetValue("Please choose the Install Set to be installed by this installer.", choices, sets.indexOf(chosen));
			features = choice == sets.size();
			if (!features) {
				chosen = (InstallSet) sets.elementAt(choice);
			}
		}
		String shortName = chosen == null ? null : chosen.getShortName();
		if (features) {
			// After Customize from the list, chosen still holds the default set, so the custom
			// copy starts from the default's features.
			chosen = chooseFeatures(installer, action.getBundlesTitle(), chosen);
			shortName = "CUSTOMIZED_SET";
		}
		for (Enumeration e = installer.getAllInstallSets(); e.hasMoreElements();) {
			InstallSet set = (InstallSet) e.nextElement();
			if (set != chosen) {
				set.addRule(new DoNotInstallRule());
			}
		}
		installer.removeDoNotInstallRules(chosen);
		installer.setChosenInstallSet(chosen, shortName);
	}

	/** Lets the user toggle the enabled features; they make a custom copy of the chosen set. */
	private InstallSet chooseFeatures(Installer installer, String title, InstallSet from) throws PreviousRequestException {
		// With no source set the custom set starts empty; otherwise it starts as a clone of the
		// source and is renamed below.
		InstallSet custom = from == null ? new InstallSet() : (InstallSet) from.clone();
		custom.setInstallSetName(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"));
		Vector bundles = new Vector();
		for (Enumeration e = installer.getEnabledInstallBundles(); e.hasMoreElements();) {
			bundles.addElement(e.nextElement());
		}
		console.wprintlnWithBreaks("===============================================================================\n" + title);
		while (true) {
			for (int i = 0; i < bundles.size(); i++) {
				InstallPiece bundle = (InstallPiece) bundles.elementAt(i);
				console.wprintln((InstallPiece.isInstallChildOf(custom, bundle) ? "  [X] " : "  [ ] ") + (i + 1) + "- " + bundle.getVisualName());
			}
			String answer = console.promptAndGetValue("ENTER A COMMA-SEPARATED LIST OF NUMBERS TO TOGGLE, OR PRESS <ENTER> TO ACCEPT", true);
			if (answer.length() == 0) {
				// Only an empty answer returns; otherwise the ticks are redrawn after each round
				// of toggles.
				return custom;
			}
			// Tokens are 1-based numbers split by commas or spaces, each toggling one feature; a
			// bad number throws and the catch skips it.
			for (StringTokenizer st = new StringTokenizer(answer, ", "); st.hasMoreTokens();) {
				try {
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
	}
}
