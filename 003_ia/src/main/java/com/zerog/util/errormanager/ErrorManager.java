/*
 * Lazily created singleton, guarded by the class lock, whose error and listener vectors are read
 * and changed only under the instance lock. isCompleted is true exactly while the error vector is
 * empty.
 */
package com.zerog.util.errormanager;

import java.util.Vector;

/**
 * Collects the errors found while a project loads. It is completed while no error waits to be
 * handed to its completion listeners.
 */
public class ErrorManager {

	private static ErrorManager instance;

	private final Vector errors = new Vector();
	private final Vector listeners = new Vector();

	public static synchronized ErrorManager getInstance() {
		if (instance == null) {
			instance = new ErrorManager();
		}
		return instance;
	}

	public synchronized boolean isCompleted() {
		return errors.isEmpty();
	}

	public synchronized void addCompletionListener(CompletionListener listener) {
		listeners.addElement(listener);
	}
}
