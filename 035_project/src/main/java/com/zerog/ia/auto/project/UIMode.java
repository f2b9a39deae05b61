/*
 * Three modes, GUI, CONSOLE or SILENT, tagged as a JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * The mode an installer or uninstaller runs in.
 */
public enum UIMode implements JavaEnum {
    GUI, CONSOLE, SILENT
}
