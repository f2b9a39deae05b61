/*
 * Implements the java.util.prefs PreferencesFactory contract by handing back the two static roots
 * held by PilzPreferences, so the user and system trees come from those fields and are never built
 * here.
 */
package com.dravera.ie.common.util.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Diese Klasse implementiert einen Preferences Service
 */
public class PilzPreferencesFactory implements PreferencesFactory
{
// -------------------------------------------------------------------------
	public Preferences userRoot()
	{
		// Returns the field's current value as is, so every caller shares it.
		return(PilzPreferences.userRoot);
	}
// -------------------------------------------------------------------------
	public Preferences systemRoot()
	{
		return(PilzPreferences.systemRoot);
	}
// -------------------------------------------------------------------------
}
