/*
 * Reads localized text through LocaleStrings and treats a lookup that returns the key itself as
 * missing.
 */
package com.zerog.ia.api.priv;

import unnamed.LocaleStrings;

/**
 * Gives custom code the installer's texts in its locale; a key without text gives "", so the
 * custom code falls back to its own default.
 */
public class I18NAccessImpl implements I18NAccess {
	public String getValue(String key) {
		String value = LocaleStrings.getString(key);
		// A text that happens to equal its own key also reads as "".
		return value.equals(key) ? "" : value;
	}
}
