/*
 * Subclasses pass the enclosing wrapper, or null for the root, and supply the rest of
 * IAPObjectWrapper themselves.
 */
package com.zerog.ia.project.file.base;

/**
 * Keeps the parent of a wrapper.
 */
public abstract class IAPObjectWrapperBase implements IAPObjectWrapper {

    private final IAPObjectWrapper parent;

    protected IAPObjectWrapperBase(IAPObjectWrapper parent) {
        this.parent = parent;
    }

    public IAPObjectWrapper getParent() {
        return parent;
    }
}
