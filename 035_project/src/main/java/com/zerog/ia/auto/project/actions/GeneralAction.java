package com.zerog.ia.auto.project.actions;

/**
 * Marks the actions that may stand anywhere in the action lists.
 */
public interface GeneralAction {
}
