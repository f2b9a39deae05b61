/*
 * Wraps a Locale in a new LocaleEntry on every call; nothing is cached.
 */
package unnamed;

import java.util.Locale;

/**
 * The entries of the locales the installer offers.
 */
public class LocaleEntries {
	public static LocaleEntry forLocale(Locale locale) {
		return new LocaleEntry(locale);
	}
}
