package com.zerog.ia.installer.util.editors;

import java.io.File;

/**
 * Edits the Z shell's start-up files: /etc/zshenv for all users, ~/.zshenv for the current user.
 */
public class EditUnixZsh extends EditUnixSh {
	public String getUnixEnvironmentName() {
		return "zsh";
	}

	public String getEnvironmentShellName() {
		return "zsh";
	}

	public File getProfile(boolean currentUser) {
		return currentUser ? new File(System.getProperty("user.home"), ".zshenv") : new File("/etc/zshenv");
	}
}
