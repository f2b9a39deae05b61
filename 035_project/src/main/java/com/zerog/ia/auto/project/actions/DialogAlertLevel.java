/*
 * Three levels, INFORMATION, WARNING and ERROR, tagged as JavaEnum.
 */
package com.zerog.ia.auto.project.actions;

/**
 * The alert level of a message dialog.
 */
public enum DialogAlertLevel implements com.zerog.ia.auto.project.JavaEnum {
    INFORMATION, WARNING, ERROR
}
