package com.zerog.util.nativelib.win32;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Stand-in for the installer's Windows native folder dialog (the shell's folder browser). It opens
 * a Swing chooser of folders (and files, where they are shown) at the default folder, with the
 * title and the prompt on its approve button, and returns the path chosen, or null on cancel.
 */
public class Win32FolderDialog {
	private String defaultDirectory;
	private final boolean showFiles;
	private final String title;
	private final String prompt;

	public Win32FolderDialog(String defaultDirectory, boolean showFiles, String title, String prompt) {
		this.defaultDirectory = defaultDirectory;
		this.showFiles = showFiles;
		this.title = title;
		this.prompt = prompt;
	}

	public void setDefaultDirectory(String defaultDirectory) {
		this.defaultDirectory = defaultDirectory;
	}

	public String getDirectory() {
		JFileChooser chooser = new JFileChooser(defaultDirectory == null ? null : new File(defaultDirectory));
		chooser.setFileSelectionMode(showFiles ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(title);
		return chooser.showDialog(null, prompt) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
	}
}
