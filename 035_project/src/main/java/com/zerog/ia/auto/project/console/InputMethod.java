/*
 * Either QUESTION or LIST; tagged as a model JavaEnum.
 */
package com.zerog.ia.auto.project.console;

/**
 * How a console user input step asks for its items.
 */
public enum InputMethod implements com.zerog.ia.auto.project.JavaEnum {
    QUESTION, LIST
}
