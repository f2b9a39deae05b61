/*
 * Step asking for the install folder: getPanelAction hands the installer and the title to a new
 * InstallDirAction, and loading the class registers it under its display name.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that asks for the install folder.
 */
public class InstallDir extends Step {
	static {
		ClassInfoManager.registerClass(InstallDir.class, "Choose Install Folder", null);
	}

	public InstallDir() {
		super("Choose Install Folder");
	}

	public InstallPanelAction getPanelAction() {
		InstallDirAction action = new InstallDirAction();
		action.setInstaller(getInstaller());
		action.setTitle(getTitle());
		return action;
	}
}
