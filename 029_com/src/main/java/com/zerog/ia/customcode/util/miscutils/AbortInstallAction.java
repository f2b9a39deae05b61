/*
 * Custom installer action that stops the run: during install it asks the installer proxy to abort,
 * and during uninstall it ends the JVM with exit status zero.
 */
package com.zerog.ia.customcode.util.miscutils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AbortInstallAction extends CustomCodeAction {

	public void install(InstallerProxy ip) throws InstallException {
            // Passes -1 to the proxy's abort call as the abort code.
            ip.abortInstallation(-1);
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
		// Ends the uninstaller process right away
		System.exit(0);
	}

	/**
	 * Both status messages are empty strings.
	 */
	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}
}
