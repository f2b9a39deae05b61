package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

/**
 * An entry of the uninstaller's action tree that stands for one category of uninstall work:
 * taking out the environment variables the install set.
 * It only names that step in the designer's uninstall tree: it is not offered in the action
 * chooser and does nothing at install time.
 */
public class ExecuteUninstallCategoryEnvVariables extends Action {
	public static final String VISUALNAME = "Uninstall environment variables";

	public String getVisualNameSelf() {
		return VISUALNAME;
	}

	public IAStatus installSelf() {
		return null;
	}
}
