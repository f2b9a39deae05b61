/*
 * A DisplayMessage panel whose constructor presets the title and a closing message; the message
 * keeps the $PRODUCT_NAME$ variable exactly as written.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * Panel that tells the user the install ended with errors, and where the install log is.
 */
public class InstallFailedAction extends DisplayMessage {
	static {
		ClassInfoManager.register(InstallFailedAction.class, "Panel: Install Failed", null);
	}

	public InstallFailedAction() {
		setStepTitle("Install Failed");
		setMessage("The installation of $PRODUCT_NAME$ is finished, but some errors occurred during the install.\n\nPlease see the installation log for details.");
	}
}
