/*
 * IAPWriter calls setObjectID to hand back an ID it generated, and checks the has-methods before
 * asking for children; rules are written only when there are some.
 */
package com.zerog.ia.project.file.base;

import java.util.Enumeration;

/**
 * Presents one object to the writer.
 */
public interface IAPObjectWrapper {
    IAPObjectWrapper getParent();

    String getObjectClassName();

    String getFactoryID();

    String getObjectID();

    void setObjectID(String id);

    Enumeration getProperties();

    String getRulesLogicalOperation();

    Enumeration getRules();

    boolean hasVisualChildren();

    Enumeration getVisualChildren();

    boolean hasInstallChildren();

    Enumeration getInstallChildren();
}
