/*
 * Moves one file at install time and reports any problem in an IAStatus instead of throwing.
 * installSelf substitutes variables into both paths and keeps the source's file name under the
 * destination folder. It then checks in order. A missing source is a nonfatal error, and an
 * existing target with overwrite off is only a warning. Otherwise it makes the folders, moves the
 * file and logs the target for uninstall.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import unnamed.ClassInfoManager;

/**
 * Moves a file of the target system into the destination folder, both paths with the installer's
 * variables; an existing file of the same name is replaced only when overwrite is set. The moved
 * file is logged for the uninstaller as an installed file.
 */
public class MoveFileAction extends Action {
	public static final String DESCRIPTION = "Move File";
	public String existingFilePath;
	public String destination;
	/**
	 * Starts true, so a new action replaces an existing target unless this is turned off.
	 */
	public boolean overwrite = true;

	static {
		ClassInfoManager.register(MoveFileAction.class, DESCRIPTION, null);
	}

	public static String[] getSerializableProperties() {
		// shouldUninstall is the inherited flag that installSelf passes both to makeFolders and to
		// the install log entry.
		return new String[] {"existingFilePath", "destination", "overwrite", "shouldUninstall"};
	}

	public String getVisualNameSelf() {
		return DESCRIPTION + ": " + (existingFilePath == null ? "" : existingFilePath);
	}

	public void setExistingFilePath(String existingFilePath) {
		this.existingFilePath = existingFilePath;
	}

	public String getExistingFilePath() {
		return existingFilePath;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean getOverwrite() {
		return overwrite;
	}

	public IAStatus installSelf() {
		File source = new File(variables.substitute(existingFilePath));
		// The target keeps the source's name: existingFilePath a/b.txt with destination c gives
		// c/b.txt.
		File target = new File(variables.substitute(destination), source.getName());
		IAStatus status = new IAStatus(getVisualNameSelf());
		// isFile is false for a folder as well as for a missing path, so a folder given as source
		// gets this error too.
		if (!source.isFile()) {
			status.addMessage("Source " + source.getAbsolutePath() + " does not exist.", IAStatus.NONFATAL_ERROR);
		} else if (target.exists() && !overwrite) {
			status.addMessage("Not moved: " + target.getAbsolutePath() + " exists.", IAStatus.WARNING);
		} else {
			try {
				makeFolders(target.getAbsoluteFile().getParentFile(), getShouldUninstall());
				// REPLACE_EXISTING only matters when overwrite is on, because an existing target
				// with overwrite off never reaches this branch.
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				// The entry is added only after the move succeeds, so a failed move leaves nothing
				// to uninstall; its text is "0 " followed by the absolute target path.
				getInstaller().getInstallLog().addEntry(InstallFile.class, "0 " + target.getAbsolutePath(), getShouldUninstall());
			} catch (Exception e) {
				// Any exception from the three steps above becomes a nonfatal message, and the
				// status is still returned normally.
				status.addMessage("There was a problem moving " + source.getAbsolutePath() + ": " + e, IAStatus.NONFATAL_ERROR);
			}
		}
		return status;
	}
}
