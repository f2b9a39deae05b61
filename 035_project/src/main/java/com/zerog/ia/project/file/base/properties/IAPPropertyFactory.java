/*
 * Wraps names and values into IAPProperty objects in two ways. An instance takes the name first
 * and the value later through setValue, and create then wraps both. The static create instead
 * picks the property class from the value's runtime type.
 */
package com.zerog.ia.project.file.base.properties;

import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

/**
 * A property as the reader finds it: its name now, its value once read.
 */
public class IAPPropertyFactory {

    private final String name;
    private Object value;

    public IAPPropertyFactory(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Until setValue is called the value is null, and create still succeeds, giving a property
     * with a null value.
     */
    public IAPProperty create() {
        return new IAPPrimitiveProperty(name, value);
    }

    /**
     * The property to write for a value: strings, numbers, characters, booleans and Properties
     * as they are, collections as a list, anything else as an object.
     */
    public static IAPProperty create(String name, Object value) {
        // Null passes no instanceof test, so a null value falls through to IAPObjectProperty.
        if (value instanceof String || value instanceof Number || value instanceof Character
                || value instanceof Boolean || value instanceof Properties) {
            return new IAPPrimitiveProperty(name, value);
        }
        if (value instanceof Collection) {
            // The collection's elements are copied in order into an IAPVectorProperty, which is
            // wrapped in a plain IAPPrimitiveProperty rather than the object subclass.
            return new IAPPrimitiveProperty(name, new IAPVectorProperty(Collections.enumeration((Collection) value)));
        }
        return new IAPObjectProperty(name, value);
    }
}
