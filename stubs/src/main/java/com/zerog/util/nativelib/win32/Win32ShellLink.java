package com.zerog.util.nativelib.win32;

/**
 * Stand-in for the installer's Windows native that writes shell links (.lnk shortcuts). It keeps
 * the link's settings; the .lnk file itself is made by Windows' shell, which is not here.
 */
public class Win32ShellLink {
	private final String linkPath;
	private final String targetPath;
	private String workingDirectory;
	private String arguments;
	private int showCommand;
	private String iconPath;
	private int iconIndex;

	public Win32ShellLink(String linkPath, String targetPath) {
		this.linkPath = linkPath;
		this.targetPath = targetPath;
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = dir;
	}

	public void setArguments(String args) {
		arguments = args;
	}

	public void setShowCommand(int cmd) {
		showCommand = cmd;
	}

	public void setIconLocation(String path, int index) {
		iconPath = path;
		iconIndex = index;
	}

	/** Writing the .lnk file is Windows' shell's work; here it is reported. */
	public void save() {
		System.err.println("Win32ShellLink: shell links are written by Windows only: " + this);
	}

	public String toString() {
		return linkPath + " -> " + targetPath + " " + (arguments == null ? "" : arguments) + " in " + workingDirectory
				+ " (show " + showCommand + ", icon " + iconPath + "," + iconIndex + ")";
	}
}
