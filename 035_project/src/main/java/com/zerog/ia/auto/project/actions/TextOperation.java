/*
 * Either NONE or SEARCH_AND_REPLACE on the file's text.
 */
package com.zerog.ia.auto.project.actions;

/**
 * What a text file edit does to the file's text.
 */
public enum TextOperation implements com.zerog.ia.auto.project.JavaEnum {
    NONE, SEARCH_AND_REPLACE
}
