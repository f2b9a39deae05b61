/*
 * Anchors a subtree of installed files to a magic folder that is kept only by its numeric id.
 * Every lookup goes through MagicFolder.get, so the path, the classpath variable and the visual
 * name follow the folder found. An unknown id falls back to empty strings or to a numbered name.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.ClassInfoManager;

/**
 * The root of the files installed into one magic folder (the install folder, the desktop ...). It
 * installs nothing itself; its visual children are the files and folders placed in that folder.
 */
public class GhostDirectory extends FileAction {
	public int destinationFolderId = 155;

	static {
		ClassInfoManager.register(GhostDirectory.class, "Magic Folder", "com/zerog/ia/designer/images/folderIcon.gif");
	}

	public static String[] getSerializableProperties() {
		return new String[] {"destinationFolder", "unixPermissions", "overrideUnixPermissions", "shouldUninstall"};
	}

	public void setDestinationFolder(int id) {
		destinationFolderId = id;
	}

	public void setDestinationFolder(MagicFolder folder) {
		// The folder must not be null; only its id is kept.
		destinationFolderId = folder.getId();
	}

	public MagicFolder getDestinationFolder() {
		return MagicFolder.get(destinationFolderId);
	}

	/** The magic folder's path. */
	public String getDestinationPath() {
		MagicFolder folder = getDestinationFolder();
		return folder == null ? "" : folder.getPath();
	}

	public String getDestinationName() {
		return null;
	}

	/** Where the classpaths of the files under it start: the magic folder's variable. */
	public String getClasspath() {
		MagicFolder folder = getDestinationFolder();
		return folder == null ? "" : folder.getVariableName();
	}

	public String getVisualNameSelf() {
		MagicFolder folder = getDestinationFolder();
		// With no folder for the id, the name shows the id: id 7 gives "Magic Folder 7".
		return folder == null ? "Magic Folder " + destinationFolderId : folder.getLongVisualName();
	}

	public IAStatus installSelf() {
		return null;
	}
}
