/*
 * Unlike the other actions here it registers nothing with ClassInfoManager; canBeDisplayed keeps
 * it out of the chooser, and installSelf returns null instead of a status.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

/**
 * An action that evaluates the dependencies of the project's components. No dependency model is
 * held by this project, so the action is not offered in the action chooser and does nothing at
 * install time; it names the action its dashboard describes.
 */
public class EvaluateDependenciesAction extends Action {
	public static final String DESCRIPTION = "Evaluate Dependencies";

	public static boolean canBeDisplayed() {
		return false;
	}

	public String getVisualNameSelf() {
		return DESCRIPTION;
	}

	public IAStatus installSelf() {
		return null;
	}
}
