/*
 * Lets custom code gather messages and errors and then log them as one entry.
 */
package com.zerog.ia.api.pub;

/**
 * A service of the installer: errors and messages that custom code adds to the install log.
 */
public interface CustomError {

    public void appendError(String message, int type);

    public void appendMessage(String message);

    public void setLogDescription(String description);

    public void log();
}
