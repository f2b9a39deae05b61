/*
 * Either DEFAULT or CUSTOM; a model enumeration tagged by JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * Which background colour the installer frame takes.
 */
public enum BackgroundColorBehavior implements JavaEnum {
    DEFAULT, CUSTOM
}
