/*
 * Passes only when the installer's current locale, in Locale.toString form such as en_US, appears
 * in a configured list of locale strings. The list is filled by setLocales or through getLocales,
 * and checkSelf compares against it.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import unnamed.ClassInfoManager;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.beans.Beans;
import java.util.Locale;
import java.util.Vector;

/**
 * Uses the locale the installer is running in to determine if an 
 * installation should continue.
 * 
 */
public class LocaleChk extends Rule {
    /**
     * Holds locale names as strings; it stays null until setLocales or getLocales assigns it.
     */
    Vector locales;

    public void setLocales(Vector v) {
	locales = v;
    }

    /**
     * Creates an empty list the first time it is read, so callers can add to the list they get
     * back.
     */
    public Vector getLocales() {
	if (locales == null)
	    locales = new Vector();
	return locales;
    }

    public boolean checkSelf() {
	Locale currentLocale = getInstaller().getExternalPropertyLoader().getCurrentLocale();

	// Reads the field directly rather than through getLocales.
	return ExternalPropertyLoader.vectorContainsString(locales, currentLocale.toString());
    }

    public static boolean isCompatibleWith(InstallPiece piece) {
	return Installer.featureIsEnabled(1048576);
    }

    static {
	if (Beans.isDesignTime())
	  ClassInfoManager.registerClass(LocaleChk.class$com$zerog$ia$installer$rules$LocaleChk != null?LocaleChk.class$com$zerog$ia$installer$rules$LocaleChk:(class$com$zerog$ia$installer$rules$LocaleChk = class$("com.zerog.ia.installer.rules.LocaleChk")), "Check which Locale the installer is using", null);
    }
    
    static Class class$(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    static Class class$com$zerog$ia$installer$rules$LocaleChk;


}
