/*
 * Holds a choose-file panel's settings as public fields with get/set pairs and maps the step title
 * and prompt onto the panel's title and step prompt. getDefaultPath builds the starting path from
 * the magic folder and the default file. takeSelection stores the chosen path and its parent
 * folder into installer variables through store.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user chooses a file or folder: the folder it starts in (a magic folder and
 * a parent folder under it), the default file, the text shown above the choice and whether the
 * path may be typed by hand. Its title and prompt are the panel's title and step prompt.
 */
public abstract class AbstractFileChooser extends InstallPanelAction {
	public MagicFolder magicFolder;
	public String defaultFile = "";
	/**
	 * selection and parentFolder hold variable names, not paths; takeSelection writes into the
	 * variables they name.
	 */
	public String selection = "";
	public String parentFolder = "";
	public String additionalText = "";
	public boolean canManuallyEnterPath = true;
	public boolean checkPermissions;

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

	public boolean getCheckPermissions() {
		return checkPermissions;
	}

	public void setCheckPermissions(boolean checkPermissions) {
		this.checkPermissions = checkPermissions;
	}

	/** Whether the user chooses a file (a file dialog) rather than a folder. */
	public boolean getSearchForFile() {
		// Always false here, so the panel picks a folder unless a subclass overrides this method.
		return false;
	}

	/** The path the panel starts with: the default file under the magic folder, variables substituted. */
	public String getDefaultPath() {
		String folder = magicFolder == null || magicFolder.getPath() == null ? "" : magicFolder.getPath();
		String file = defaultFile == null ? "" : defaultFile;
		// Folder /opt and default file app.cfg give /opt/app.cfg; when either is empty the other
		// is used alone, and when both are empty the result is an empty string.
		String path = folder.equals("") ? file : file.equals("") ? folder : new File(folder, file).getPath();
		return InstallPiece.variables.substitute(path);
	}

	/**
	 * Takes the path the user chose: it goes into the variable that selection names, its parent
	 * folder into the one that parentFolder names ($ signs around a name are allowed; a blank name
	 * stores nothing). False when the path can't be taken.
	 */
	public boolean takeSelection(String path) {
		// A null or blank path stores nothing and returns false; otherwise both stores are tried
		// and the result is true even when a variable name is blank.
		if (path == null || path.trim().equals("")) {
			return false;
		}
		store(selection, path);
		// The parent is taken from the absolute path, so a relative choice such as app.cfg yields
		// the working folder; a root path has a null parent, which store skips.
		store(parentFolder, new File(path).getAbsoluteFile().getParent());
		return true;
	}

	private static void store(String variable, String value) {
		// Every $ is removed, not only the outer ones, and surrounding spaces are trimmed, so
		// "$INSTALL_DIR$" stores into INSTALL_DIR.
		String name = variable == null ? "" : variable.replace("$", "").trim();
		if (!name.equals("") && value != null) {
			InstallPiece.variables.setVariable(name, value);
		}
	}
}
