/*
 * Registers a rule whose check always fails, and records a fixed result message before failing.
 */
package com.zerog.ia.installer;

import unnamed.ClassInfoManager;

/**
 * The rule the installer puts on each install set that the user did not choose: it always fails,
 * so nothing installs through that set.
 */
public class DoNotInstallRule extends Rule {
	static {
		ClassInfoManager.register(DoNotInstallRule.class, "Do Not Install", null);
	}

	public boolean checkSelf() {
		// The result text is set on every check, so each failure carries it.
		setResult("Not the chosen install set.");
		return false;
	}
}
