/*
 * Collects entries as the reader meets them, then either enumerates them raw or turns them into a
 * Vector of values. The cursor next only moves forward, so a second enumeration over the same
 * builder yields nothing.
 */
package com.zerog.ia.project.file.base.properties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A list of IAPPropertyFactory entries read from a project file; create() makes a Vector of
 * their values.
 */
public class IAPVectorBuilder implements Enumeration, IAPPropertyBuilder {

    private final List<Object> objects = new ArrayList<Object>();
    private int next = 0;

    public List<Object> getObjects() {
        // This is the live list itself, so anything added through it must also be an
        // IAPPropertyFactory, which create casts to.
        return objects;
    }

    public void addObject(IAPPropertyFactory entry) {
        objects.add(entry);
    }

    public boolean hasMoreElements() {
        return next < objects.size();
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        return objects.get(next++);
    }

    /**
     * create ignores the cursor and always walks every entry; an entry whose value is itself a
     * builder is resolved recursively, so nested lists become nested Vectors.
     */
    public Object create() {
        Vector result = new Vector();
        for (Object entry : objects) {
            Object value = ((IAPPropertyFactory) entry).create().getValue();
            result.addElement(value instanceof IAPPropertyBuilder ? ((IAPPropertyBuilder) value).create() : value);
        }
        return result;
    }
}
