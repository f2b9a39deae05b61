package com.zerog.util.nativelib.macos;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/**
 * Stand-in for the installer's Mac OS native folder dialog. It opens the JDK's folder dialog (the
 * Mac OS one where the JDK runs on Mac OS) at the default folder and returns the folder chosen, or
 * null on cancel.
 */
public class MacFolderDialog {
	private final Frame parent;
	private String defaultDirectory;

	public MacFolderDialog(Frame parent, String defaultDirectory) {
		this.parent = parent;
		this.defaultDirectory = defaultDirectory;
	}

	public void setDefaultDirectory(String defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	public String getDirectory() {
		System.setProperty("apple.awt.fileDialogForDirectories", "true");
		FileDialog dialog = new FileDialog(parent, "Select a folder", FileDialog.LOAD);
		dialog.setDirectory(defaultDirectory);
		dialog.setVisible(true);
		return dialog.getFile() == null ? null : new File(dialog.getDirectory(), dialog.getFile()).getPath();
	}
}
