/*
 * Wraps a text and substitutes tokens in place; each replacement changes the stored text, so later
 * calls see the earlier substitutions.
 */
package com.zerog.ia.installer.util;

/**
 * A localized sentence with #TOKEN# place holders that are filled in before it is shown.
 */
public class IAStatement {
    private String text;

    public IAStatement(String text) {
        // Null text becomes empty here, and replaceToken turns a null value into empty, so
        // toString never returns null.
        this.text = text == null ? "" : text;
    }

    public void setVariable(String token, String value) {
        replaceToken(token, value);
    }

    public void replaceToken(String token, String value) {
        // String.replace swaps every occurrence: replacing "#NAME#" in "#NAME# and #NAME#" with
        // "X" gives "X and X".
        text = text.replace(token, value == null ? "" : value);
    }

    public String toString() {
        return text;
    }
}
