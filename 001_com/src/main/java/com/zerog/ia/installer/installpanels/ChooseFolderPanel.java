/*
 * Lets the user give a folder path on a ChooseFolder action's panel. It reuses the shared
 * file-chooser panel and supplies only the button labels, the icon and the hand-off of the chosen
 * path.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * The panel of a ChooseFolder action: the path of a folder, typed or taken from a folder chooser.
 */
public class ChooseFolderPanel extends AbstractFileChooserPanel {
	public ChooseFolderPanel(InstallPanelAction action) {
		super(action);
	}

	public void setPanelTextStrings() {
		// Both labels come from the same ChooseFile keys that the file panel uses.
		chooseBttnText = localize("ChooseFile.chooseBttn");
		defaultBttnText = localize("ChooseFile.defaultBttn");
	}

	public boolean okToContinue() {
		// The action's answer is returned unchanged, so if the action refuses the path, the user
		// stays on the panel.
		return ((AbstractFileChooser) getAction()).takeSelection(getChosenPath());
	}

	public String getIconPath() {
		return "com/zerog/ia/installer/images/actions/panelIcon.gif";
	}
}
