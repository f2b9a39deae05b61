/*
 * Looks up a text by key in the PackagerResources bundle, in the locale built from the static
 * language field.
 */
package com.mirebex.hotfix.packager;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The packager's texts, read from PackagerResources in the installer's language.
 */
public class PackagerResourceBundle {

	/** The installer's locale, e.g. "en" or "de_DE"; null or empty means the default locale. */
	public static String language;

	public static String getKey(String key) {
		Locale locale = Locale.getDefault();
		if (language != null && language.length() > 0) {
			String[] parts = language.split("_");
			// Only the first two parts are used: "de_DE" gives language de and country DE, and any
			// third part is ignored.
			locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		}
		return ResourceBundle.getBundle("com.mirebex.hotfix.packager.PackagerResources", locale).getString(key);
	}
}
