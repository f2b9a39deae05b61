/*
 * The reader sets an element's attributes and text first, then adds entries to the four
 * enumerations, which it casts to IAPVectorBuilder. A reference element sets only the ID.
 */
package com.zerog.ia.project.file.base;

import com.zerog.ia.project.file.base.properties.IAPPropertyBuilder;

import java.util.Enumeration;

/**
 * Collects what the reader finds in one object element; create() makes the object from it.
 * The enumerations are the builder's own lists, which the reader fills.
 */
public interface IAPObjectBuilder extends IAPPropertyBuilder {
    Object getParent();

    void setObjectClassName(String className);

    String getObjectID();

    void setObjectID(String id);

    void setFactoryID(String id);

    void setData(String data);

    void setRulesLogicalOperation(String operation);

    Enumeration getProperties();

    Enumeration getVisualChildren();

    Enumeration getInstallChildren();

    Enumeration getRules();
}
