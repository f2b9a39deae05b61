package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * Panel on which the user chooses the install folder ($USER_INSTALL_DIR$).
 */
public class InstallDirAction extends InstallPanelAction {
	static {
		ClassInfoManager.register(InstallDirAction.class, "Panel: Choose Install Folder", null);
	}

	public InstallDirAction() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.InstallDirActionPanel");
		setTitle("Choose Install Folder");
		setStepPrompt("Where would you like to install?");
	}
}
