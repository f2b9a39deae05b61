/*
 * IAPVectorBuilder.create calls create on any element value that implements this, so nested lists
 * are built only then.
 */
package com.zerog.ia.project.file.base.properties;

/**
 * A value read from a project file that is made only when it is used.
 */
public interface IAPPropertyBuilder {
    Object create();
}
