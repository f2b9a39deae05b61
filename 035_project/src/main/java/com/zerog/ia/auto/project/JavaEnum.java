package com.zerog.ia.auto.project;

/**
 * Marks the enumerations of the project model.
 */
public interface JavaEnum {
}
