/*
 * Base error record that keeps the object it concerns, fixed at construction.
 */
package com.zerog.util.errormanager;

/**
 * A problem found while a project loads, with the object it concerns.
 */
public class ErrorObject {

	private final Object source;

	public ErrorObject(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
