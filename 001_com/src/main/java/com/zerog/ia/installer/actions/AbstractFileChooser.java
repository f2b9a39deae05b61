package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user chooses a file or folder: the folder it starts in (a magic folder and
 * a parent folder under it), the default file, the text shown above the choice and whether the
 * path may be typed by hand. Its title and prompt are the panel's title and step prompt.
 */
public abstract class AbstractFileChooser extends InstallPanelAction {
	public MagicFolder magicFolder;
	public String defaultFile = "";
	public String selection = "";
	public String parentFolder = "";
	public String additionalText = "";
	public boolean canManuallyEnterPath = true;

	static {
		ClassInfoManager.register(AbstractFileChooser.class, "Panel: Choose File", null);
	}

	public String getStepTitle() {
		return getTitle();
	}

	public void setStepTitle(String title) {
		setTitle(title);
	}

	public String getPrompt() {
		return getStepPrompt();
	}

	public void setPrompt(String prompt) {
		setStepPrompt(prompt);
	}

	public MagicFolder getMagicFolder() {
		return magicFolder;
	}

	public void setMagicFolder(MagicFolder magicFolder) {
		this.magicFolder = magicFolder;
	}

	public String getDefaultFile() {
		return defaultFile;
	}

	public void setDefaultFile(String defaultFile) {
		this.defaultFile = defaultFile;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String parentFolder) {
		this.parentFolder = parentFolder;
	}

	public String getAdditionalText() {
		return additionalText;
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	public boolean getCanManuallyEnterPath() {
		return canManuallyEnterPath;
	}

	public void setCanManuallyEnterPath(boolean canManuallyEnterPath) {
		this.canManuallyEnterPath = canManuallyEnterPath;
	}
}
