package com.zerog.ia.auto.project.actions;

/**
 * Marks what may be installed into a folder of the OS host.
 */
public interface OSHostable {
}
