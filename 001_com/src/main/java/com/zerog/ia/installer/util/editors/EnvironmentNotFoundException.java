/*
 * Checked exception with a message only, so callers must catch or declare it.
 */
package com.zerog.ia.installer.util.editors;

/**
 * The current platform or shell could not be found out.
 */
public class EnvironmentNotFoundException extends Exception {
	public EnvironmentNotFoundException(String message) {
		super(message);
	}
}
