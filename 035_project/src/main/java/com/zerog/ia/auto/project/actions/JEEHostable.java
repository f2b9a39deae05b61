package com.zerog.ia.auto.project.actions;

/**
 * Marks the actions that run on a Java EE server host.
 */
public interface JEEHostable {
}
