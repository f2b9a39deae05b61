/*
 * Defines the wizard panel action for choosing the install folder. It registers itself with
 * ClassInfoManager under its designer label and presets the panel class, title and prompt, which
 * InstallPanelAction later uses to build and show the panel.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * Panel on which the user chooses the install folder ($USER_INSTALL_DIR$).
 */
public class InstallDirAction extends AbstractFileChooser {
	static {
		ClassInfoManager.register(InstallDirAction.class, "Panel: Choose Install Folder", null);
	}

	public InstallDirAction() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.InstallDirActionPanel");
		setTitle("Choose Install Folder");
		setStepPrompt("Where would you like to install?");
	}

	/** Whether the user may name the install folder besides its path (Mac OS). */
	public boolean canSpecifyInstallFolderName;

	public boolean getCanSpecifyInstallFolderName() {
		return canSpecifyInstallFolderName;
	}

	public void setCanSpecifyInstallFolderName(boolean b) {
		canSpecifyInstallFolderName = b;
	}
}
