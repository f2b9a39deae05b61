package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * The important-note panel: the note's text under its prompt, as the licence panel shows a
 * licence, without the accept choice (the action asks for none).
 */
public class ImportantNoteActionPanel extends LicenseAgrActionPanel {
	public ImportantNoteActionPanel(InstallPanelAction action) {
		super(action);
	}
}
