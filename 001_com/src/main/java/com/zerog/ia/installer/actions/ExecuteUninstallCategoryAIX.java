/*
 * Adds only the fixed label VISUALNAME, returned by getVisualNameSelf; everything else, including
 * the null install status, comes from ExecuteUninstallAction.
 */
package com.zerog.ia.installer.actions;

/**
 * An entry of the uninstaller's action tree that stands for one category of uninstall work:
 * removing the AIX system entries the install made.
 * It only names that step in the designer's uninstall tree: it is not offered in the action
 * chooser and does nothing at install time.
 */
public class ExecuteUninstallCategoryAIX extends ExecuteUninstallAction {
	public static final String VISUALNAME = "Uninstall AIX";

	public String getVisualNameSelf() {
		return VISUALNAME;
	}
}
