/*
 * Drains the given enumeration once at construction, copying its elements in order and leaving the
 * enumeration exhausted.
 */
package com.zerog.ia.project.file.base.properties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The elements of a list property or of a children list, in order.
 */
public class IAPVectorProperty extends Vector {

    public IAPVectorProperty(Enumeration elements) {
        while (elements.hasMoreElements()) {
            addElement(elements.nextElement());
        }
    }
}
