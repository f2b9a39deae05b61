/*
 * Stores the console install set step's settings: the same customize, bundlesOnly and bundlesTitle
 * fields as ChooseInstallSetAction plus its own title, shown by the console UI class named in the
 * constructor. The title and the bundles title are substituted with variables when read, while the
 * setters store raw text.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;

/**
 * The console step of choosing the install set; when customizing is allowed the user may also pick
 * the product features one by one, or only them (bundles only).
 */
public class ChooseInstallSetActionConsole extends InstallConsoleAction {
	public static final String DESCRIPTION = "Console: Choose Install Set";

	public String title = "Choose Install Set";
	public boolean customize;
	public boolean bundlesOnly;
	/**
	 * Same locale key as ChooseInstallSetAction, so the panel and console steps start with the
	 * same bundles title.
	 */
	public String bundlesTitle = LocaleStrings.getString("ChooseInstallSetAction.bundlesTitle");

	static {
		ClassInfoManager.register(ChooseInstallSetActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public ChooseInstallSetActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.ChooseInstallSetActionConsoleUI");
	}

	public static String[] getSerializableProperties() {
		// The four saved fields; the two booleans are stored as they are, the two texts
		// unsubstituted.
		return new String[] {"title", "customize", "bundlesOnly", "bundlesTitle"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	/**
	 * Returns false for every instance, so the class reports that it cannot be a post-action.
	 */
	public static boolean canBePostAction() {
		return false;
	}

	public String getTitle() { return variables.substitute(title); }
	public void setTitle(String title) { this.title = title; }
	public boolean getCustomize() { return customize; }
	public void setCustomize(boolean customize) { this.customize = customize; }
	public boolean getBundlesOnly() { return bundlesOnly; }
	public void setBundlesOnly(boolean bundlesOnly) { this.bundlesOnly = bundlesOnly; }
	public String getBundlesTitle() { return variables.substitute(bundlesTitle); }
	public void setBundlesTitle(String bundlesTitle) { this.bundlesTitle = bundlesTitle; }
}
