/*
 * Subclasses add only a visual name; this base keeps them out of the chooser through
 * canBeDisplayed, and installSelf returns null, so no status is produced.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

/**
 * A step of the uninstaller's action tree that the uninstaller carries out itself; it is not
 * assigned to features or components, and does nothing at install time.
 */
public abstract class ExecuteUninstallAction extends Action {

	public static boolean canBeDisplayed() {
		return false;
	}

	public IAStatus installSelf() {
		return null;
	}
}
