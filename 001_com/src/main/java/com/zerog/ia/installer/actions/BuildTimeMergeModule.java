/*
 * An ActionGroup whose only change is that canBeDisplayed always returns false.
 */
package com.zerog.ia.installer.actions;

/**
 * The actions of another project merged into this one when the installer is built, shown as a
 * group the designer does not nest other actions into. No file of this project makes one, so it
 * is not offered in the action chooser.
 */
public class BuildTimeMergeModule extends ActionGroup {
	public static boolean canBeDisplayed() {
		return false;
	}
}
