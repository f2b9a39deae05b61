/*
 * Holds the installer's locale list and derives what the locale picker needs from it: the locale
 * to preselect, one LocaleEntry per locale in list order, and a copy of those entries sorted by
 * display name.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The locales an installer offers: their entries, sorted by name, and the one offered first (the
 * system's locale when the installer has it, else the first one).
 */
public class LocaleManager {
	private final Locale[] locales;

	public LocaleManager(Locale[] locales) {
		// A null list becomes empty, so every loop below runs safely and getDefaultLocale then
		// returns Locale.ENGLISH.
		this.locales = locales == null ? new Locale[0] : locales;
	}

	/** A choice is needed whenever there is a locale to offer; a single one confirms itself. */
	public boolean isChoiceNeeded() {
		return locales.length > 0;
	}

	public Locale getDefaultLocale() {
		// An exact match with the JVM default comes first, then a match by language only. With
		// default fr_CA and list [de, fr_FR], the first loop finds nothing and the second returns
		// fr_FR.
		for (Locale locale : locales)
			if (locale.equals(Locale.getDefault()))
				return locale;
		for (Locale locale : locales)
			if (locale.getLanguage().equals(Locale.getDefault().getLanguage()))
				return locale;
		return locales.length > 0 ? locales[0] : Locale.ENGLISH;
	}

	public LocaleEntry[] getLocaleEntries() {
		LocaleEntry[] entries = new LocaleEntry[locales.length];
		for (int i = 0; i < locales.length; i++)
			entries[i] = LocaleEntries.forLocale(locales[i]);
		return entries;
	}

	public LocaleEntry[] sortEntries(LocaleEntry[] entries) {
		// Sorting works on a clone, so the caller's array keeps its order. Object sorting is
		// stable, so entries with equal names stay in input order.
		LocaleEntry[] sorted = entries.clone();
		Arrays.sort(sorted, Comparator.comparing(LocaleEntry::getDisplayName));
		return sorted;
	}
}
