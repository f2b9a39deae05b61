/*
 * Holds the user and system preference nodes that product entries are read from and written to.
 */
package com.dravera.ie.common.util.prefs;

import java.util.prefs.Preferences;

/**
 * The roots of the Pilz preferences: each installed product is a child node named after the
 * product, with its install folder under the key "path".
 */
public class PilzPreferences
{
	/**
	 * The node is created on class load if it does not exist yet.
	 */
	public static final Preferences userRoot = Preferences.userRoot().node("Pilz");

	public static final Preferences systemRoot = Preferences.systemRoot().node("Pilz");
}
