/*
 * Follow the locale, or force either direction, for panel texts.
 */
package com.zerog.ia.auto.project;

/**
 * The text direction of a panel's texts.
 */
public enum BidiOption implements JavaEnum {
    BASED_ON_LOCALE, LEFT_TO_RIGHT, RIGHT_TO_LEFT
}
