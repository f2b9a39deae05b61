/*
 * Two choices: INSTALL_TIME or ORIGINAL_TIME, tagged as JavaEnum.
 */
package com.zerog.ia.auto.project;

/**
 * Which modification time an installed file gets.
 */
public enum FileModificationTimestampBehavior implements JavaEnum {
    INSTALL_TIME, ORIGINAL_TIME
}
