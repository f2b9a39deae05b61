/*
 * Wraps a Locale and names it in its own language, so Locale.GERMAN shows as "Deutsch" whatever
 * the default locale is.
 */
package unnamed;

import java.util.Locale;

/**
 * A locale as the installer offers it: named in its own language.
 */
public class LocaleEntry {
	private final Locale locale;

	public LocaleEntry(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getDisplayName() {
		return locale.getDisplayName(locale);
	}
}
