/*
 * Read-only view of a property's name and value, implemented by IAPPrimitiveProperty and its
 * subclass.
 */
package com.zerog.ia.project.file.base.properties;

/**
 * A named value of an object in a project file.
 */
public interface IAPProperty {
    String getName();

    Object getValue();
}
