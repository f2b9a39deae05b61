/*
 * Shows the install-complete action's message through DisplayMessagePanel and adds only the
 * constructor that passes the action on.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * The install-complete panel: the action's message, as the display-message panel shows it.
 */
public class InstallCompleteActionPanel extends DisplayMessagePanel {
	public InstallCompleteActionPanel(InstallPanelAction action) {
		super(action);
	}
}
