/*
 * Wraps an unnamed.CheckDiskSpace helper in a panel action: setInstaller passes the installer on
 * to the helper, and hasSufficientDiskSpace forwards the question to it.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import unnamed.ClassInfoManager;

/**
 * The last pre-install step: its panel shows only when the install folder's disk has too little
 * space for the chosen install set.
 */
public class CheckDiskSpace extends InstallPanelAction {
	/**
	 * Final and made with the action, so the helper always exists; setInstaller keeps it on the
	 * same installer as the action.
	 */
	public final unnamed.CheckDiskSpace check = new unnamed.CheckDiskSpace();

	static {
		ClassInfoManager.register(CheckDiskSpace.class, "Panel: Check Disk Space", null);
	}

	public CheckDiskSpace() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.CheckDiskSpacePanel");
		setTitle("Disk Space Check");
	}

	public void setInstaller(Installer installer) {
		super.setInstaller(installer);
		check.setInstaller(installer);
	}

	public boolean hasSufficientDiskSpace() {
		return check.hasSufficientDiskSpace();
	}
}
