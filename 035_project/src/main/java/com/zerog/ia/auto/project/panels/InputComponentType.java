/*
 * Five field kinds, from text field to popup menu, tagged JavaEnum.
 */
package com.zerog.ia.auto.project.panels;

/**
 * The kind of input fields of a group of a user input panel.
 */
public enum InputComponentType implements com.zerog.ia.auto.project.JavaEnum {
    TEXT_FIELD, CHECK_BOX, RADIO_BUTTON, LIST, POPUP_MENU
}
