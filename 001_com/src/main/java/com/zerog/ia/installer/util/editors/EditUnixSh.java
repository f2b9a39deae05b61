/*
 * Adds one environment setting to a Bourne-style start-up file. editProfile reads the file, or
 * starts from empty text, and builds the shell line with buildSetCommand. formatOutput wraps it in
 * two dated, numbered comment lines. The whole file is rewritten and the block is reported to the
 * listener. Subclasses change the file locations and the command syntax.
 */
package com.zerog.ia.installer.util.editors;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

/**
 * Edits the Bourne shell's start-up files: /etc/profile for all users, ~/.profile for the
 * current user, with an export line between two comment lines.
 */
public class EditUnixSh extends EditUnix {
	public String getUnixEnvironmentName() {
		return "sh";
	}

	public String getEnvironmentShellName() {
		return "sh";
	}

	/** The start-up file edited for all users or for the current user. */
	public File getProfile(boolean currentUser) {
		return currentUser ? new File(System.getProperty("user.home"), ".profile") : new File("/etc/profile");
	}

	/** The shell line for the operation: 1 appends, 2 prepends, 3 sets. */
	public String buildSetCommand(int operation, String name, String value) {
		switch (operation) {
		case 1:
			// For PATH and /x this gives export PATH="$PATH:/x"; case 2 gives export
			// PATH="/x:$PATH".
			return "export " + name + "=\"$" + name + ":" + value + "\"";
		case 2:
			return "export " + name + "=\"" + value + ":$" + name + "\"";
		case 3:
			return "export " + name + "=\"" + value + "\"";
		}
		// Unknown codes produce an empty line, which is still written between the two comments.
		return "";
	}

	public void editProfile(String batchComment, String variableName, String value, int operation, boolean currentUser) throws IOException {
		File profile = getProfile(currentUser);
		// A missing profile counts as empty, so the write creates it holding only the new block.
		String original = profile.isFile() ? new String(Files.readAllBytes(profile.toPath())) : "";
		// As on Windows, appending to or prepending to a variable that is not defined sets it.
		if (System.getenv(variableName) == null) {
			operation = 3;
		}
		// The shared counter keeps each block's comment lines distinct within a run, even when two
		// blocks have the same date string.
		int count = ++counter;
		String date = new Date().toString();
		String comment = "# New environment setting added by " + batchComment + " on " + date + " " + count + ".";
		String commentEnd = "# End comments by the installer on " + date + " " + count + ".";
		String output = formatOutput(buildSetCommand(operation, variableName, value), "# ", original, comment, commentEnd);
		Files.write(profile.toPath(), output.getBytes());
		if (listener != null) {
			// one line of the install log: the file and the block's two comment lines, which the
			// uninstaller removes with what stands between them
			listener.notifyChange(profile.getAbsolutePath() + "\t" + comment + "\t" + commentEnd, true);
		}
	}
}
