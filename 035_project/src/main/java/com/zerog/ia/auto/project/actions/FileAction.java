package com.zerog.ia.auto.project.actions;

/**
 * Base of the actions that put a file on the target machine.
 */
public abstract class FileAction extends Action {
}
