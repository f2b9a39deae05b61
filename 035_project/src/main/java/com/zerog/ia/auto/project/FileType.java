/*
 * Two values, INSTALLED or EXISTING, tagged as a model JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * Where a file that an action works on comes from: installed by the project or already on the target.
 */
public enum FileType implements JavaEnum {
    INSTALLED, EXISTING
}
