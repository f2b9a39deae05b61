/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.zerog.ia.installer.util.editors;

/**
 * No editor could be loaded for the current platform or shell.
 */
public class EnvironmentEditorNotFoundException extends Exception {
	public EnvironmentEditorNotFoundException(String message) {
		super(message);
	}
}
