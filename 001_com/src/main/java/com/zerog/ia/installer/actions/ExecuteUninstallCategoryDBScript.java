/*
 * Its only behavior is the fixed label in VISUALNAME, returned as the visual name; hiding from the
 * chooser and the null result of installSelf come from ExecuteUninstallAction.
 */
package com.zerog.ia.installer.actions;

/**
 * An entry of the uninstaller's action tree that stands for one category of uninstall work:
 * running the uninstall SQL scripts of the project's database actions.
 * It only names that step in the designer's uninstall tree: it is not offered in the action
 * chooser and does nothing at install time.
 */
public class ExecuteUninstallCategoryDBScript extends ExecuteUninstallAction {
	public static final String VISUALNAME = "Uninstall database scripts";

	public String getVisualNameSelf() {
		return VISUALNAME;
	}
}
