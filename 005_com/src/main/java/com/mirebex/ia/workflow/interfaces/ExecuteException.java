/*
 * The engine records its message as a fatal -4 problem and rethrows it.
 */
package com.mirebex.ia.workflow.interfaces;

/**
 * Thrown by an executable item when it cannot complete; the workflow engine stops at it.
 */
public class ExecuteException extends Exception {

	public ExecuteException() {
	}

	public ExecuteException(String message) {
		super(message);
	}
}
