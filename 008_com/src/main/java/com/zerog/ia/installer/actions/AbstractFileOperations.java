/*
 * Forms the base of the installer actions that place a file in a destination folder, optionally
 * under a new name. The source is either a file another FileAction installs, when useInstalledFile
 * is set, or an existing path. The action listens to that FileAction and drops the link once it
 * changes. The path getters return the stored text after installer variable substitution.
 * Subclasses use checkTarget to decide whether to write, then logInstalledFile and setResultPath
 * to record what they made.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;

import java.io.File;

import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * Base of the actions that work on a file of the target system: either a file that the install put
 * there (the target action) or an existing file by its path, copied or moved into the destination
 * folder under its own name or a new one.
 */
public abstract class AbstractFileOperations extends Action implements TargetListener {
	/** Feature bit of the file operations; no edition enables it. */
	public static final long FEATURE_SET = 0L;
	/** Shown for the file while no installed file is chosen. */
	public static final String NO_TARGET_NAME = "<no installed file chosen>";
	/** Shown for the file while no existing file is named. */
	public static final String NO_SOURCE_NAME = "<no file chosen>";

	/**
	 * Selects the source: true uses targetAction, and false uses existingFilePath.
	 */
	public boolean useInstalledFile;
	public FileAction targetAction;
	public String existingFilePath;
	public String destination;
	public boolean renames;
	public String destinationRename;
	/**
	 * Both default to true, so a new action replaces existing files and marks its result for
	 * uninstall.
	 */
	public boolean overwrite = true;
	public boolean uninstallFlag = true;
	/**
	 * This is transient and absent from getSerializableProperties, so it is never persisted and
	 * holds only what the current run produced.
	 */
	public transient String resultPath;

	public static String[] getSerializableProperties() {
		// These names are the persisted properties. shouldUninstall comes from the superclass, as
		// getShouldUninstall below shows.
		return new String[] {"useInstalledFile", "targetAction", "existingFilePath", "destination", "renames", "destinationRename", "overwrite", "uninstallFlag", "shouldUninstall"};
	}

	public void setUseInstalledFile(boolean useInstalledFile) {
		this.useInstalledFile = useInstalledFile;
	}

	public boolean getUseInstalledFile() {
		return useInstalledFile;
	}

	/** Follows the installed file: when it changes the link is dropped, as Delete does. */
	public void setTargetAction(FileAction targetAction) {
		// The old target stops notifying this action before the new one is attached, so only one
		// FileAction ever reports to it.
		if (this.targetAction != null) {
			this.targetAction.removeTargetListener(this);
		}
		this.targetAction = targetAction;
		if (targetAction != null) {
			targetAction.addTargetListener(this);
		}
	}

	public FileAction getTargetAction() {
		return targetAction;
	}

	public void targetChanged(TargetEvent event) {
		// Any change event drops the link, so the user must choose the installed file again.
		setTargetAction(null);
	}

	public void setExistingFilePath(String existingFilePath) {
		this.existingFilePath = existingFilePath;
	}

	/** The existing file's path, with the installer's variables. */
	public String getExistingFilePath() {
		// The raw text is kept, and substitution runs on every call, so variables resolve to their
		// values at the time of the call.
		return existingFilePath == null ? null : variables.substitute(existingFilePath);
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/** The destination folder, with the installer's variables. */
	public String getDestination() {
		return destination == null ? null : variables.substitute(destination);
	}

	public void setRenames(boolean renames) {
		this.renames = renames;
	}

	public boolean getRenames() {
		return renames;
	}

	public void setDestinationRename(String destinationRename) {
		this.destinationRename = destinationRename;
	}

	public String getDestinationRename() {
		return destinationRename == null ? null : variables.substitute(destinationRename);
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean getOverwrite() {
		return overwrite;
	}

	/** Whether the uninstaller removes the file this action made. */
	public void setUninstallFlag(boolean uninstallFlag) {
		this.uninstallFlag = uninstallFlag;
	}

	public boolean getUninstallFlag() {
		return uninstallFlag;
	}

	/**
	 * Null where the target may be written; else the warning that an existing file is kept (overwrite
	 * off).
	 */
	protected IAStatus checkTarget(File target) {
		// With overwrite on, an existing file never blocks writing, and the same holds with it off
		// when the file is absent. Only an existing file with overwrite off returns the warning.
		if (target.exists() && !overwrite) {
			return new IAStatus(this, "Not copied: " + target.getAbsolutePath() + " exists.", IAStatus.WARNING);
		}
		return null;
	}

	/** Logs the file for the uninstaller, as an installed file. */
	protected void logInstalledFile(String path) {
		// The entry is logged under the InstallFile class with "0 " before the path, and
		// getShouldUninstall() is passed along with it.
		getInstaller().getInstallLog().addEntry(InstallFile.class, "0 " + path, getShouldUninstall());
	}

	/** Keeps the path of the file the action made. */
	protected void setResultPath(String resultPath) {
		this.resultPath = resultPath;
	}
}
