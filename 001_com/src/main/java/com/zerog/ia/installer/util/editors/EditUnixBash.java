/*
 * Reuses the sh editing and export syntax, changing only the names and the per-user file; the
 * all-users file stays the one EditUnixSh returns.
 */
package com.zerog.ia.installer.util.editors;

import java.io.File;

/**
 * Edits bash's start-up files: /etc/profile for all users, ~/.bashrc for the current user.
 */
public class EditUnixBash extends EditUnixSh {
	public String getUnixEnvironmentName() {
		return "bash";
	}

	public String getEnvironmentShellName() {
		return "bash";
	}

	public File getProfile(boolean currentUser) {
		return currentUser ? new File(System.getProperty("user.home"), ".bashrc") : super.getProfile(false);
	}
}
