/*
 * Looks up resource values that belong to a given class.
 */
package com.adobe.pms;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads a value from the properties bundle that bears the class's own name (Version.properties
 * beside Version); null when the bundle or the key is missing.
 */
public class RB {

    private RB() {
    }

    public static String getString(Class<?> owner, String key) {
        try {
            // The bundle is found on each call by the fully qualified class name, e.g.
            // com.adobe.pms.Version; ResourceBundle caches what it has loaded.
            return ResourceBundle.getBundle(owner.getName()).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
