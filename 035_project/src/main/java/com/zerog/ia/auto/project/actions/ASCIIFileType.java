/*
 * INSTALLED or EXISTING, the same constants as FileType but a separate type.
 */
package com.zerog.ia.auto.project.actions;

/**
 * Where a text file that an action edits comes from.
 */
public enum ASCIIFileType implements com.zerog.ia.auto.project.JavaEnum {
    INSTALLED, EXISTING
}
