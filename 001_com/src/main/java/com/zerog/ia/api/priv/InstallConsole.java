/*
 * A console step: the runner calls setup first and runs executeConsoleAction only when setup
 * returns true.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * One step of the console installer: setup prepares it (false skips it), executeConsoleAction
 * talks with the user.
 */
public abstract class InstallConsole {
	public boolean setup() {
		return true;
	}

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public String getTitle() {
		return "";
	}
}
