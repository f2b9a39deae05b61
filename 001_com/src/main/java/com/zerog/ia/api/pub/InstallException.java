/*
 * The checked failure that custom install and uninstall code throws.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown by custom code when its install or uninstall step fails.
 */
public class InstallException extends Exception {

    public InstallException() {
        super();
    }

    public InstallException(String message) {
        super(message);
    }
}
