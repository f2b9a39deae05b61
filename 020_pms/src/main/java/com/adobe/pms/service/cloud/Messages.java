/*
 * Looks up this package's texts by key, either as a plain string or with parameters filled in.
 */
package com.adobe.pms.service.cloud;

import java.text.MessageFormat;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of this package, from messages.properties beside it; {0}-style parameters are
 * filled in with MessageFormat.
 */
public class Messages {
    private static final String BUNDLE_NAME = "com.adobe.pms.service.cloud.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // An unknown key comes back as the key between exclamation marks, e.g. "!a.b!", so
            // callers never get an exception here.
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object... params) {
        // A single List argument is spread into separate parameters, so passing List.of("x", "y")
        // fills {0} and {1}.
        if (params.length == 1 && params[0] instanceof List) {
            params = ((List<?>) params[0]).toArray();
        }
        return MessageFormat.format(getString(key), params);
    }
}
