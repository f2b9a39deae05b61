/*
 * Step that becomes an InstallCompleteAction showing its display text as the message under the
 * step's title. A congratulation text is the default until setDisplayText replaces it.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.InstallCompleteAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that tells the install is complete.
 */
public class InstallComplete extends Step {
	String displayText = "Congratulations! The installation is complete.";

	static {
		ClassInfoManager.registerClass(InstallComplete.class, "Install Complete", null);
	}

	public InstallComplete() {
		super("Install Complete");
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getDisplayText() {
		return displayText;
	}

	public InstallPanelAction getPanelAction() {
		InstallCompleteAction action = new InstallCompleteAction();
		action.setInstaller(getInstaller());
		// This action takes setStepTitle and setMessage, where the other steps' actions take
		// setTitle.
		action.setStepTitle(getTitle());
		action.setMessage(displayText);
		return action;
	}
}
