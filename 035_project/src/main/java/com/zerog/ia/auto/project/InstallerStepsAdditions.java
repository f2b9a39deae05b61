/*
 * NONE, BEFORE or AFTER; tagged as a model enumeration through JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * Where steps are added to the installer's list of steps.
 */
public enum InstallerStepsAdditions implements JavaEnum {
    NONE, BEFORE, AFTER
}
