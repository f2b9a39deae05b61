/*
 * Moves a folder tree at install time by copying each file and deleting the original, rather than
 * renaming the folder. installSelf resolves both paths and appends the source folder's name to the
 * target unless moveContentsOnly is set. It then hands the work to the recursive move, which
 * empties each source folder before its caller deletes it. The first IOException stops the walk
 * and is reported as a nonfatal error, so part of the tree may already have moved.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import java.io.File;
import java.io.IOException;

import unnamed.ClassInfoManager;

/**
 * Moves a folder of the target system into the destination folder, or only its contents when
 * moveContentsOnly is set, both paths with the installer's variables. Each moved file is logged
 * for the uninstaller as an installed file.
 */
public class MoveFolderAction extends Action {
	public static final String DESCRIPTION = "Move Folder";
	public String existingFolderPath;
	public String destination;
	public boolean moveContentsOnly;

	static {
		ClassInfoManager.register(MoveFolderAction.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"existingFolderPath", "destination", "moveContentsOnly", "shouldUninstall"};
	}

	public String getVisualNameSelf() {
		return DESCRIPTION + ": " + (existingFolderPath == null ? "" : existingFolderPath);
	}

	public void setExistingFolderPath(String existingFolderPath) {
		this.existingFolderPath = existingFolderPath;
	}

	public String getExistingFolderPath() {
		return existingFolderPath;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}

	public void setMoveContentsOnly(boolean moveContentsOnly) {
		this.moveContentsOnly = moveContentsOnly;
	}

	public boolean getMoveContentsOnly() {
		return moveContentsOnly;
	}

	public IAStatus installSelf() {
		File source = new File(variables.substitute(existingFolderPath));
		File target = new File(variables.substitute(destination));
		if (!moveContentsOnly) {
			// Example: source /x/data with destination /y gives /y/data, while with
			// moveContentsOnly set the target stays /y.
			target = new File(target, source.getName());
		}
		IAStatus status = new IAStatus(getVisualNameSelf());
		if (!source.isDirectory()) {
			status.addMessage("Source " + source.getAbsolutePath() + " does not exist.", IAStatus.NONFATAL_ERROR);
			// Returning here skips the move entirely, so nothing is created at the destination.
			return status;
		}
		try {
			move(source, target);
			// the source folder goes too, unless only its contents move
			if (!moveContentsOnly && !source.delete()) {
				// Reached only after move has emptied the source; a delete that still fails is
				// reported through the same nonfatal message below.
				throw new IOException("cannot remove " + source);
			}
		} catch (IOException e) {
			status.addMessage("There was a problem moving " + source.getAbsolutePath() + ": " + e, IAStatus.NONFATAL_ERROR);
		}
		return status;
	}

	/** Moves what the folder from holds into the folder to, file by file, leaving from empty. */
	private void move(File from, File to) throws IOException {
		// Runs before listing, so an empty source folder still produces an empty target folder.
		if (!makeFolders(to, getShouldUninstall())) {
			throw new IOException("cannot create " + to);
		}
		File[] files = from.listFiles();
		// listFiles gives null when from can't be listed, and the files != null test turns that
		// case into moving nothing rather than throwing.
		for (int i = 0; files != null && i < files.length; i++) {
			File next = new File(to, files[i].getName());
			if (files[i].isDirectory()) {
				// Recursing first leaves the subfolder empty by the time it is deleted, since
				// File.delete fails on a folder that still has entries.
				move(files[i], next);
				if (!files[i].delete()) {
					throw new IOException("cannot remove " + files[i]);
				}
			} else {
				// Copy then delete instead of rename; if the delete fails, the copy stays at the
				// target and the walk stops.
				CopyFile.copy(files[i], next);
				if (!files[i].delete()) {
					throw new IOException("cannot remove " + files[i]);
				}
				// Only files are logged, each after its original is gone; folders get no log entry
				// here.
				getInstaller().getInstallLog().addEntry(InstallFile.class, "0 " + next.getAbsolutePath(), getShouldUninstall());
			}
		}
	}
}
