/*
 * Takes the first two characters of the INSTALL_DRIVE_ROOT variable and stores them in
 * PARSED_INSTALL_DRIVE, printing both values.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ParseRootPath extends CustomCodeAction {

	public ParseRootPath() {}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy installerProxy) {

		String parseDrivePath = installerProxy.substitute("$INSTALL_DRIVE_ROOT$");
		System.out.println("$INSTALL_DRIVE_ROOT$ is " + installerProxy.substitute("$INSTALL_DRIVE_ROOT$"));
		// For C:\ this stores C:. A value shorter than two characters makes substring throw
		// StringIndexOutOfBoundsException, which is not caught here.
		installerProxy.setVariable("$PARSED_INSTALL_DRIVE$", parseDrivePath.substring(0, 2));
		System.out.println("$PARSED_INSTALL_DRIVE$ is " + installerProxy.substitute("$PARSED_INSTALL_DRIVE$"));
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

	}

}
