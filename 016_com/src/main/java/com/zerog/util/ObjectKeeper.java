/*
 * Keeps a static strong reference to every object added, duplicates included, so none of them is
 * ever garbage collected while the VM runs.
 */
package com.zerog.util;

import java.util.Vector;

/**
 * Holds objects that must live as long as the VM, such as singletons nothing else refers to.
 */
public class ObjectKeeper {

    private static final Vector kept = new Vector();

    public static void addObject(Object o) {
        kept.addElement(o);
    }
}
