/*
 * Licence step reused to show a note: it keeps LicenseAgr's path, file name and header but builds
 * an ImportantNoteAction, with no agree-by-default setting.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.actions.ImportantNoteAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that shows an important note, read from the file it names.
 */
public class ImportantNote extends LicenseAgr {
	static {
		ClassInfoManager.registerClass(ImportantNote.class, "Important Note", null);
	}

	public ImportantNote() {
		// The superclass constructor has already set the licence title; this call replaces it.
		setTitle("Important Note");
	}

	/** The important note panel, reading this step's file. */
	public InstallPanelAction getPanelAction() {
		ImportantNoteAction action = new ImportantNoteAction();
		action.setInstaller(getInstaller());
		action.setTitle(getTitle());
		action.setPath(path);
		action.setFileName(fileName);
		if (header != null) {
			action.setStepPrompt(header);
		}
		return action;
	}
}
