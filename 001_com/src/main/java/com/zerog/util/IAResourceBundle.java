/*
 * Caches one ResourceBundle in a static field, loading it on the first getValue for the current
 * designer locale. setDesignerLocale drops the cache, so the next lookup loads the bundle for the
 * new locale.
 */
package com.zerog.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The designer's own texts, looked up by key in the bundle com/zerog/ia/designer/resources/Designer
 * for the designer's locale. A key the bundle lacks is shown as the key itself.
 */
public class IAResourceBundle {
    private static Locale designerLocale = Locale.getDefault();
    private static ResourceBundle bundle;

    public static String getValue(String key) {
        try {
            if (bundle == null)
                bundle = ResourceBundle.getBundle("com.zerog.ia.designer.resources.Designer", designerLocale);
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // This also catches a failed getBundle. In that case bundle stays null, and every
            // later call tries loading again.
            return key;
        }
    }

    public static Locale getDesignerLocale() {
        return designerLocale;
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static void setDesignerLocale(Locale locale) {
        designerLocale = locale;
        bundle = null;
    }
}
