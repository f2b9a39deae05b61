/*
 * Raised when a bundled JRE install is asked for but cannot be done.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown when a bundled JRE is asked for and the installer has none.
 */
public class CannotInstallJREException extends Exception {

    public CannotInstallJREException(String message) {
        super(message);
    }
}
