/*
 * The panel action shown while installing, with no image of its own. Install builds a new,
 * unstarted thread named "Install" that runs the installer's install method, so the caller must
 * start it, and each call gives a separate thread.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * The panel that runs the install and shows its progress and the billboards.
 */
public class InstallProgressAction extends InstallPanelAction {
	static {
		ClassInfoManager.register(InstallProgressAction.class, "Panel: Install Progress", null);
	}

	/** The thread that runs the install; the panel starts it once it shows. */
	public Thread Install() {
		return new Thread("Install") {
			public void run() {
				getInstaller().install();
			}
		};
	}

	public InstallProgressAction() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.InstallProgressActionPanel");
		setTitle("Installing...");
		setImageOption(0);
	}
}
