/*
 * Two directions, left-to-right or right-to-left, tagged as a model enumeration.
 */
package com.zerog.ia.auto.project;

/**
 * The direction of the installer's background image for bidirectional locales.
 */
public enum BiDiImageOrientation implements JavaEnum {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT
}
