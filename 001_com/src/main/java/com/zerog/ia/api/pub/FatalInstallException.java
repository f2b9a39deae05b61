/*
 * An InstallException that the installer records as fatal.
 */
package com.zerog.ia.api.pub;

/**
 * A failure that the installer records as fatal.
 */
public class FatalInstallException extends InstallException {

    public FatalInstallException() {
        super();
    }

    public FatalInstallException(String message) {
        super(message);
    }
}
