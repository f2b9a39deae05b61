/*
 * A checked exception carrying only a message, thrown by ObjectWithListeners' add and remove.
 */
package com.zerog.ia.installer.exceptions;

/**
 * Thrown when a piece is handed a listener of a kind it cannot serve.
 */
public class ListenerUnknownException extends Exception {
	public ListenerUnknownException(String message) {
		super(message);
	}
}
