/*
 * Step whose settings become a ChooseJavaVMAction panel through getPanelAction; only the
 * installer, the title, the user-choice flag and the header are handed to the action. The class
 * registers itself with ClassInfoManager under its display name when it loads.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that lets the user choose the Java VM the installed programs run with.
 */
public class ChooseJavaVM extends Step {
	boolean canUseJDK = true;
	boolean canUseJRE = true;
	boolean canUseMicrosoft;
	boolean userHasVMChoice;
	String header;

	static {
		ClassInfoManager.registerClass(ChooseJavaVM.class, "Choose Java VM", null);
	}

	public ChooseJavaVM() {
		super("Choose Java VM");
	}

	public void setCanUseJDK(boolean b) {
		canUseJDK = b;
	}

	public void setCanUseJRE(boolean b) {
		canUseJRE = b;
	}

	public void setCanUseMicrosoft(boolean b) {
		canUseMicrosoft = b;
	}

	public void setUserHasVMChoice(boolean b) {
		userHasVMChoice = b;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public InstallPanelAction getPanelAction() {
		ChooseJavaVMAction action = new ChooseJavaVMAction();
		action.setInstaller(getInstaller());
		action.setTitle(getTitle());
		action.setUserHasVMChoice(userHasVMChoice);
		// A null header is not passed on, so the action keeps the header it already has.
		if (header != null) {
			action.setHeader(header);
		}
		return action;
	}
}
