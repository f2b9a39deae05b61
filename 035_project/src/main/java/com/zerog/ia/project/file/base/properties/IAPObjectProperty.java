/*
 * Adds no state or behaviour to IAPPrimitiveProperty; only its class sets it apart, and
 * IAPPropertyFactory.create picks it for values of no other kind.
 */
package com.zerog.ia.project.file.base.properties;

/**
 * A property whose value is an object written as an object element of its own.
 */
public class IAPObjectProperty extends IAPPrimitiveProperty {

    public IAPObjectProperty(String name, Object value) {
        super(name, value);
    }
}
