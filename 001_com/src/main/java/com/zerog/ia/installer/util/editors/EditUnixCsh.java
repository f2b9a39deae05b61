/*
 * Reuses the sh editor's profile writing but overrides both file locations and the command syntax
 * for csh.
 */
package com.zerog.ia.installer.util.editors;

import java.io.File;

/**
 * Edits the C shell's start-up files: /etc/csh.cshrc for all users, ~/.cshrc for the current
 * user, with a setenv line.
 */
public class EditUnixCsh extends EditUnixSh {
	public String getUnixEnvironmentName() {
		return "csh";
	}

	public String getEnvironmentShellName() {
		return "csh";
	}

	public File getProfile(boolean currentUser) {
		return currentUser ? new File(System.getProperty("user.home"), ".cshrc") : new File("/etc/csh.cshrc");
	}

	/**
	 * Uses the same codes as sh: for PATH and /x, code 1 gives setenv PATH "${PATH}:/x", code 2
	 * puts the value first and code 3 replaces it. Any other code yields an empty line.
	 */
	public String buildSetCommand(int operation, String name, String value) {
		switch (operation) {
		case 1:
			return "setenv " + name + " \"${" + name + "}:" + value + "\"";
		case 2:
			return "setenv " + name + " \"" + value + ":${" + name + "}\"";
		case 3:
			return "setenv " + name + " \"" + value + "\"";
		}
		return "";
	}
}
