/*
 * One, two or three buttons, counted from button 0.
 */
package com.zerog.ia.auto.project.actions;

/**
 * Which buttons a message dialog shows.
 */
public enum DialogButtons implements com.zerog.ia.auto.project.JavaEnum {
    BUTTON_0, BUTTON_0_1, BUTTON_0_1_2
}
