/*
 * PLATFORM_DEFAULT, UNIX or WINDOWS line endings, tagged as JavaEnum.
 */
package com.zerog.ia.auto.project.actions;

/**
 * The line endings a text file edit writes.
 */
public enum LineEnding implements com.zerog.ia.auto.project.JavaEnum {
    PLATFORM_DEFAULT, UNIX, WINDOWS
}
