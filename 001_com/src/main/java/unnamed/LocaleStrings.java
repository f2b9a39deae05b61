/*
 * Keeps the installer's current locale in static state and serves texts from its bundle, caching
 * the bundle for that locale. setLocale drops the cache so that the next getString loads the
 * bundle for the new locale. Lookups in any other locale load their bundle on every call and are
 * never cached. A missing bundle or key gives back the key itself.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The installer's own texts in the chosen locale, from com/zerog/ia/installer/resources/Installer
 * (a properties bundle, English as the fallback). A key without text gives the key itself.
 */
public class LocaleStrings {
	public static final String BUNDLE = "com.zerog.ia.installer.resources.Installer";
	private static Locale locale = Locale.ENGLISH;
	private static ResourceBundle bundle;

	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale;
		// Clearing the cache is what makes the next getString(key) read the new locale's bundle.
		bundle = null;
	}

	public static Locale getLocale() {
		return locale;
	}

	/** The text in the given locale (the installer's locale when null). */
	public static String getString(String key, Locale inLocale) {
		// Requests in the current locale go through the cached bundle. Only other locales pay for
		// a fresh getBundle call.
		if (inLocale == null || inLocale.equals(locale)) {
			return getString(key);
		}
		try {
			return ResourceBundle.getBundle(BUNDLE, inLocale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static synchronized String getString(String key) {
		try {
			if (bundle == null) {
				// The bundle is loaded lazily under the class lock, which setLocale also holds, so
				// a load and a locale change cannot interleave.
				bundle = ResourceBundle.getBundle(BUNDLE, locale);
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
