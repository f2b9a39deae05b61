/*
 * A value compared by its stored string; generate and getInstance both store upper case, while the
 * public constructor keeps its argument as given.
 */
package com.zerog.ia.auto.project;

/**
 * A unique ID of a project object, kept in its string form.
 */
public final class UUID {

    private final String value;

    public UUID(String value) {
        this.value = value;
    }

    public static UUID generate() {
        return new UUID(java.util.UUID.randomUUID().toString().toUpperCase());
    }

    /** The UUID a string names; throws IllegalArgumentException when it is no UUID. */
    public static UUID getInstance(String value) {
        // Parsing only validates and throws for malformed text; its result is discarded, and the
        // trimmed, upper-cased string is stored.
        java.util.UUID.fromString(value.trim());
        return new UUID(value.trim().toUpperCase());
    }

    public boolean equals(Object o) {
        return o instanceof UUID && ((UUID) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}
