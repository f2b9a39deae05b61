/*
 * Checks whether the installer's string bundle exists for a given locale, and hands a chosen
 * locale to LocaleStrings, which keeps the shared current locale.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The installer's texts for one locale: whether they exist, and the locale the installer speaks.
 */
public class LocaleResources {
	private final Locale locale;

	private LocaleResources(Locale locale) {
		this.locale = locale;
	}

	public static LocaleResources forLocale(Locale locale) {
		return new LocaleResources(locale);
	}

	/** Whether the installer has texts of its own in this locale's language. */
	public boolean isAvailable() {
		try {
			// The no-fallback control stops the JVM default locale's bundle from being used. The
			// lookup can still end at a more general bundle, though, so the loaded bundle's
			// language is compared with the one asked for.
			ResourceBundle b = ResourceBundle.getBundle(LocaleStrings.BUNDLE, locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
			return b.getLocale().getLanguage().equals(locale.getLanguage()) || locale.getLanguage().equals("en");
		} catch (MissingResourceException e) {
			// With no bundle found at all, English still counts as available.
			return locale.getLanguage().equals("en");
		}
	}

	public static void setLocale(Locale locale) {
		LocaleStrings.setLocale(locale);
	}
}
