/*
 * Sets up the shared chooser for folders: getSearchForFile returns false, and takeSelection adds a
 * write check before handing the path to the inherited takeSelection. The constructor sets only a
 * selection variable, no parent folder variable as ChooseFile does.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user chooses a folder, starting from the default location under the magic
 * folder. The chosen folder goes into the variable that the action names as its selection; when
 * the action checks permissions, only a folder that can be written (or created) is taken.
 */
public class ChooseFolder extends AbstractFileChooser {
	public static final String DESCRIPTION = "Panel: Choose Folder";
	public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.ChooseFolderPanel";

	static {
		ClassInfoManager.register(ChooseFolder.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public ChooseFolder() {
		setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
		setMagicFolder(MagicFolder.get(994));
		setTitle("Choose Folder");
		setPrompt("Please choose a folder:");
		setSelection("$USER_SELECTED_FOLDER$");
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

	public boolean getSearchForFile() {
		return false;
	}

	/** Refuses a folder that can't be written when permissions are checked: the folder itself, or the nearest one above it that exists. */
	public boolean takeSelection(String path) {
		if (getCheckPermissions() && path != null) {
			// Trimmed and made absolute so that a relative answer is checked against the current
			// directory and getParentFile can walk up to the root.
			File folder = new File(path.trim()).getAbsoluteFile();
			// Example: for /opt/app/new where only /opt exists, the loop stops at /opt, and that
			// folder must be writable because the missing ones would be created under it.
			while (folder != null && !folder.exists()) {
				folder = folder.getParentFile();
			}
			// null means nothing on the path exists, not even a root; an existing file where a
			// folder is expected is refused as well.
			if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
				return false;
			}
		}
		// Reached when checks are off, the path is null, or the check passed; the inherited method
		// decides the rest.
		return super.takeSelection(path);
	}
}
