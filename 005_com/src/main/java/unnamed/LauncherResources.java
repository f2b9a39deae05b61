/*
 * Holds a locale, which is the JVM default until setLocale changes it, and looks up the
 * LocaleStrings.BUNDLE resource bundle for that locale on every getBundle call, leaving any
 * caching to ResourceBundle itself.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The launcher's texts in a chosen locale: the installer's text bundle, whose keys starting with
 * "unix_" are the Unix self-extractor's.
 */
public class LauncherResources {
	private Locale locale = Locale.getDefault();

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/** The bundle for the locale (with ResourceBundle's fallback), or null when there is none. */
	public ResourceBundle getBundle() {
		try {
			return ResourceBundle.getBundle(LocaleStrings.BUNDLE, locale);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
