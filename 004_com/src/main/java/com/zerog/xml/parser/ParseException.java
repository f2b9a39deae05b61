/*
 * Checked exception with a message; the second constructor also keeps the underlying cause for
 * getCause.
 */
package com.zerog.xml.parser;

/**
 * A file that is not well-formed XML, or not of the structure its reader expects.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
