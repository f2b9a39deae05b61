/*
 * Either CONTINUE_NEXT or EXIT; tagged as a model JavaEnum.
 */
package com.zerog.ia.auto.project.actions;

/**
 * What a message dialog's button does.
 */
public enum DialogButtonAction implements com.zerog.ia.auto.project.JavaEnum {
    CONTINUE_NEXT, EXIT
}
