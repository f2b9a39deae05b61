/*
 * EQUAL, AT_LEAST or AT_MOST, tagged as a model JavaEnum.
 */
package com.zerog.ia.auto.project.actions;

/**
 * How a found component's version is compared.
 */
public enum CompareVersionMode implements com.zerog.ia.auto.project.JavaEnum {
    EQUAL, AT_LEAST, AT_MOST
}
