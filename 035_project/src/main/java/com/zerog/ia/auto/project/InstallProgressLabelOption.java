/*
 * Either NONE or CUSTOM for the label; tagged as JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * What the install progress panel shows as its label.
 */
public enum InstallProgressLabelOption implements JavaEnum {
    NONE, CUSTOM
}
