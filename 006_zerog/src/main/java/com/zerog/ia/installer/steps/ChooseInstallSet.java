/*
 * Step that becomes a ChooseInstallSetAction panel carrying the installer, the title and whether
 * the user may customize the install set. The static block registers the class under its display
 * name when the class loads.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ChooseInstallSetAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that lets the user choose the install set.
 */
public class ChooseInstallSet extends Step {
	public boolean customizeMode;
	/**
	 * Starts true, so the panel offers customizing unless setCustomizable(false) is called.
	 */
	boolean customizable = true;

	static {
		ClassInfoManager.registerClass(ChooseInstallSet.class, "Choose Install Set", null);
	}

	public ChooseInstallSet() {
		super("Choose Install Set");
	}

	public void setCustomizable(boolean b) {
		customizable = b;
	}

	public boolean getCustomizable() {
		return customizable;
	}

	public InstallPanelAction getPanelAction() {
		ChooseInstallSetAction action = new ChooseInstallSetAction();
		action.setInstaller(getInstaller());
		action.setTitle(getTitle());
		action.setCustomize(getCustomizable());
		return action;
	}
}
