package com.installshield.wizard.service;

/**
 * Stand-in for the outside installer framework's service exception, which no registry serves.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
