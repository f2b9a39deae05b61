package com.zerog.ia.api.priv;

import unnamed.LocaleStrings;

/**
 * Gives custom code the installer's texts in its locale.
 */
public class I18NAccessImpl implements I18NAccess {
	public String getValue(String key) {
		return LocaleStrings.getString(key);
	}
}
