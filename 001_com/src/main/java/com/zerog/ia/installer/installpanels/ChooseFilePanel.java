/*
 * Lets the user give a file path on a ChooseFile action's panel. It reuses the shared file-chooser
 * panel and supplies only the two button labels, the icon and the hand-off of the chosen path to
 * the action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * The panel of a ChooseFile action: the path of a file, typed or taken from a file dialog.
 */
public class ChooseFilePanel extends AbstractFileChooserPanel {
	public ChooseFilePanel(InstallPanelAction action) {
		super(action);
	}

	public void setPanelTextStrings() {
		chooseBttnText = localize("ChooseFile.chooseBttn");
		defaultBttnText = localize("ChooseFile.defaultBttn");
	}

	public boolean okToContinue() {
		// The action decides whether to accept the chosen path, and its answer is returned
		// unchanged, so a refusal keeps the user on this panel.
		return ((AbstractFileChooser) getAction()).takeSelection(getChosenPath());
	}

	public String getIconPath() {
		return "com/zerog/ia/installer/images/actions/panelIcon.gif";
	}
}
