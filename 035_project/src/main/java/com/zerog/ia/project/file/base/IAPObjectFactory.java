/*
 * The property is the entry being filled or written; the parent is the enclosing builder or
 * wrapper.
 */
package com.zerog.ia.project.file.base;

/**
 * Makes the object that stands for one element of a project file: a builder while reading, a
 * wrapper while writing.
 */
public interface IAPObjectFactory {
    Object create(Object property, Object parent);
}
