/*
 * Holds a name and value pair fixed at construction and read through the IAPProperty getters; the
 * value is stored as given, with no check of its kind.
 */
package com.zerog.ia.project.file.base.properties;

/**
 * A property whose value is a string, a number, a character or a boolean.
 */
public class IAPPrimitiveProperty implements IAPProperty {

    private final String name;
    /**
     * The reference is final, but a mutable value object can still change after construction.
     */
    private final Object value;

    public IAPPrimitiveProperty(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
