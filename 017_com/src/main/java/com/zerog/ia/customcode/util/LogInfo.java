/*
 * Writes two entries to the installer log through the CustomError service: the product name and
 * the chosen installation directory.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class LogInfo extends CustomCodeAction {

	public LogInfo() {}

	public String getUninstallStatusMessage() {
		return null;
	}

	public String getInstallStatusMessage() {
		return "Logging Application Information";
	}

	public void install(InstallerProxy ip) throws InstallException {
		CustomError customError = (CustomError)ip.getService(CustomError.class);
		customError.setLogDescription("Product Name: " + ip.getVariable("$PRODUCT_NAME$"));
		// setLogDescription only sets the text, so log() must follow each call. Otherwise the
		// first description would be replaced before it is recorded.
		customError.log();
		customError.setLogDescription("Product Installation Dir: " + ip.getVariable("$USER_INSTALL_DIR$"));
		customError.log();
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

}
