/*
 * IAPWriter adds 2 per property and 1 per list child, then writes getValue().
 */
package com.zerog.ia.project.file.base;

/**
 * Counts the installation increments written to a project file.
 */
public interface IAPIncrementController {
    int getValue();

    void inc(int value);
}
