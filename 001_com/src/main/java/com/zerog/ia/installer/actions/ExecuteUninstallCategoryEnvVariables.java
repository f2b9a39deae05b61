/*
 * Supplies just the constant label VISUALNAME through getVisualNameSelf, and
 * ExecuteUninstallAction gives it the hidden chooser entry and the null install status.
 */
package com.zerog.ia.installer.actions;

/**
 * An entry of the uninstaller's action tree that stands for one category of uninstall work:
 * taking out the environment variables the install set.
 * It only names that step in the designer's uninstall tree: it is not offered in the action
 * chooser and does nothing at install time.
 */
public class ExecuteUninstallCategoryEnvVariables extends ExecuteUninstallAction {
	public static final String VISUALNAME = "Uninstall environment variables";

	public String getVisualNameSelf() {
		return VISUALNAME;
	}
}
