/*
 * Single callback; EditUnixSh passes a tab-separated file and comment description, with added set
 * to true.
 */
package com.zerog.ia.installer.util.editors;

/**
 * Told of each change an environment editor makes, so that it can be logged for the uninstaller.
 */
public interface EnvironmentEditorListener {
	void notifyChange(String change, boolean added);
}
