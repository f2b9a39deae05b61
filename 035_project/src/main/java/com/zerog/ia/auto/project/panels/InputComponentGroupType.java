/*
 * VERTICAL or HORIZONTAL arrangement, tagged as a model JavaEnum.
 */
package com.zerog.ia.auto.project.panels;

/**
 * The layout of a group of a user input panel.
 */
public enum InputComponentGroupType implements com.zerog.ia.auto.project.JavaEnum {
    VERTICAL, HORIZONTAL
}
