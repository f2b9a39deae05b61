/*
 * Either NONE or CUSTOM for the image; tagged as JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * What the install progress panel shows as its image.
 */
public enum InstallProgressImageOption implements JavaEnum {
    NONE, CUSTOM
}
