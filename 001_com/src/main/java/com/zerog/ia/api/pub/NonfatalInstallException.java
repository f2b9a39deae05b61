/*
 * An InstallException after which the installer logs the failure and keeps going.
 */
package com.zerog.ia.api.pub;

/**
 * A failure that is logged while the install goes on.
 */
public class NonfatalInstallException extends InstallException {

    public NonfatalInstallException() {
        super();
    }

    public NonfatalInstallException(String message) {
        super(message);
    }
}
