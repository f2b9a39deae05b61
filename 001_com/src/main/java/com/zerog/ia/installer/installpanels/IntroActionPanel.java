/*
 * Shows the introduction action's message through DisplayMessagePanel, adding only the
 * constructor.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * The introduction panel: the action's message, as the display-message panel shows it.
 */
public class IntroActionPanel extends DisplayMessagePanel {
	public IntroActionPanel(InstallPanelAction action) {
		super(action);
	}
}
