/*
 * Base of the environment editors. Subclasses implement write and share formatOutput, which adds a
 * commented block to a file's old text. The listener is set once, and subclasses read it when they
 * report a change.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;

import unnamed.InstallerUtil;

/**
 * An editor of the environment of one platform or shell: it sets, appends to or prepends to a
 * variable (operation 3, 1 or 2) for the current user or for all users, and tells its listener
 * what it changed.
 */
public abstract class EnvironmentEditor {
	/** Numbers the blocks of settings added during one run. */
	public static int counter = 0;
	/**
	 * Null until setListener is called, so subclasses check it before notifying.
	 */
	public EnvironmentEditorListener listener;

	public void setListener(EnvironmentEditorListener listener) {
		this.listener = listener;
	}

	public abstract void write(String batchComment, String variableName, String value, int operation, boolean currentUser) throws IOException;

	/**
	 * The file's text with the new setting added at its end, between its opening and closing
	 * comments (each comment line starts with the comment prefix already).
	 */
	public String formatOutput(String setting, String commentPrefix, String originalText, String comment, String commentEnd) {
		String nl = InstallerUtil.lineSeparator;
		StringBuffer out = new StringBuffer(originalText == null ? "" : originalText);
		// Adds a line break first when the old text lacks a final newline, so the block never
		// joins its last line; empty or null text gets none.
		if (out.length() > 0 && !originalText.endsWith("\n")) {
			out.append(nl);
		}
		// Writes a blank line, then the comment, the setting and the end comment, each on its own
		// line; old text "a\n" thus keeps "a" followed by a blank line and the three new lines.
		out.append(nl).append(comment).append(nl).append(setting).append(nl).append(commentEnd).append(nl);
		return out.toString();
	}
}
