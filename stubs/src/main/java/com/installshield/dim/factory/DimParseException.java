package com.installshield.dim.factory;

/**
 * Stand-in for the outside installer framework's DIM parse exception, which no registry serves:
 * the designer's DIM reference parser throws it when a .dim file can't be read.
 */
public class DimParseException extends Exception {

    public DimParseException(String message) {
        super(message);
    }
}
