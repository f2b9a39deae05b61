/*
 * Builds the variable categories the designer shows and keeps the result in a static cache. A
 * repeat call for the same installer returns the cached list untouched. Otherwise the magic
 * folders, the variable manager's keys and the installer's advertised variables are read afresh.
 * Both methods are synchronized on the class, so a reset cannot interleave with a build.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TreeSet;

/**
 * Lists the variables a project knows, by category: 1 the magic folders, 2 the variables set in
 * the variable manager, 3 the variables the project advertises. The list is kept until
 * resetSearchFromTreeTable or another installer asks for a new one.
 */
public class ListVariables {
	/**
	 * The last list built and the installer it was built for; a call for a different installer
	 * rebuilds and replaces both.
	 */
	private static ArrayList listed;
	private static Installer listedFor;

	public static synchronized ArrayList list(Installer installer) {
		if (listed != null && listedFor == installer)
			return listed;
		ArrayList categories = new ArrayList();
		ListVariableCategory folders = new ListVariableCategory(1, IAResourceBundle.getValue("designer.listvariables.category.magicFolders"));
		// Names already listed, so a folder met twice appears once, and category 2 can skip
		// variables that are also folders.
		TreeSet folderNames = new TreeSet();
		for (Enumeration e = MagicFolder.folders(); e.hasMoreElements();) {
			Object f = e.nextElement();
			if (f instanceof MagicFolder && folderNames.add(((MagicFolder) f).getVariableName()))
				folders.getChildren().add(new String[] { ((MagicFolder) f).getVariableName(), ((MagicFolder) f).getShortVisualName() });
		}
		categories.add(folders);
		ListVariableCategory variables = new ListVariableCategory(2, IAResourceBundle.getValue("designer.listvariables.category.variables"));
		// Keys are sorted, then wrapped in $...$ before the check, so a key X is left out when a
		// folder named $X$ exists.
		for (Object name : new TreeSet(VariableManager.getInstance().variables.keySet()))
			if (!folderNames.contains("$" + name + "$"))
				variables.getChildren().add(new String[] { "$" + name + "$", "" });
		categories.add(variables);
		// With a null installer the advertised category is omitted, giving two categories instead
		// of three.
		if (installer != null) {
			ListVariableCategory advertised = new ListVariableCategory(3, IAResourceBundle.getValue("designer.listvariables.category.advertised"));
			for (Object name : installer.getAdvertisedVariables())
				advertised.getChildren().add(new String[] { "$" + VariableManager.stripDelimiters((String) name) + "$", "" });
			categories.add(advertised);
		}
		listedFor = installer;
		return listed = categories;
	}

	/** Drops the kept list, so the next list call reads the project again. */
	public static synchronized void resetSearchFromTreeTable() {
		listed = null;
	}
}
