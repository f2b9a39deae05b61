package com.zerog.ia.auto.project.actions;

/**
 * Marks the actions that run on a database host.
 */
public interface DBHostable {
}
