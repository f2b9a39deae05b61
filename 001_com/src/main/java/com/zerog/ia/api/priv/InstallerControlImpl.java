/*
 * Stops an install for custom code: it writes a fatal entry to the shared status log, marks the
 * install as cancelled, and exits through Installer.exitInstaller.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.InstallerControl;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;

/**
 * Lets custom code stop the install: the stop is logged and the installer exits.
 */
public class InstallerControlImpl implements InstallerControl {
	private final Installer installer;

	public InstallerControlImpl(Installer installer) {
		this.installer = installer;
	}

	public void abortInstallation(int exitCode) {
		// A null installer still logs an entry, with an empty product name.
		IAStatus status = new IAStatus("Installer:                " + (installer == null ? "" : installer.getProductName()));
		status.addMessage("The installation was stopped by custom code (exit code " + exitCode + ")", IAStatus.FATAL_ERROR);
		IAStatusLog.getInstance().addStatus(status);
		// The log entry and the cancel flag are set before exitInstaller, so they are in place
		// whether or not that call returns.
		IAStatusLog.getInstance().setInstallWasCancelled(true);
		Installer.exitInstaller(exitCode);
	}
}
