/*
 * Splits a text at its first '&' into display text and mnemonic at construction; both stay fixed
 * afterwards.
 */
package com.zerog.ia.installer.util;

/**
 * A button text with its mnemonic marked by '&', as in "&Next": toString gives the text without
 * the mark, getMnemonicChar the marked letter (the first letter when none is marked).
 */
public class MnemonicString {
    private final String text;
    private final char mnemonic;

    public MnemonicString(String s) {
        if (s == null)
            s = "";
        int i = s.indexOf('&');
        // An '&' as the last character marks nothing: "Save&" keeps its '&' and takes 'S'. Only
        // the first '&' is removed, so "A&B&C" gives "AB&C" with 'B'. An empty text gets a space.
        if (i >= 0 && i + 1 < s.length()) {
            text = s.substring(0, i) + s.substring(i + 1);
            mnemonic = s.charAt(i + 1);
        } else {
            text = s;
            mnemonic = s.length() > 0 ? s.charAt(0) : ' ';
        }
    }

    public char getMnemonicChar() {
        return mnemonic;
    }

    public String toString() {
        return text;
    }
}
