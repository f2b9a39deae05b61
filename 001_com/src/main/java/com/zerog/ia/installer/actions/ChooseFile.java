/*
 * Sets up the shared file chooser for picking one file: the constructor fills in the panel class,
 * the starting magic folder, title, prompt and the two result variable names, and getSearchForFile
 * returns true where ChooseFolder returns false.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user chooses a file, starting from the default file under the magic
 * folder. The chosen path goes into the variable that the action names as its selection, its
 * folder into the one it names as its parent folder.
 */
public class ChooseFile extends AbstractFileChooser {
	public static final String DESCRIPTION = "Panel: Choose File";
	public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.ChooseFilePanel";

	static {
		ClassInfoManager.register(ChooseFile.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public ChooseFile() {
		setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
		setMagicFolder(MagicFolder.get(994));
		setTitle("Choose File");
		setPrompt("Please choose a file:");
		// Defaults only; the setters let a project name other variables for the file and its
		// folder.
		setSelection("$USER_SELECTED_FILE$");
		setParentFolder("$USER_SELECTED_FOLDER$");
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/**
	 * Returns true for every instance; ChooseFolder overrides the same method to return false.
	 */
	public boolean getSearchForFile() {
		return true;
	}
}
