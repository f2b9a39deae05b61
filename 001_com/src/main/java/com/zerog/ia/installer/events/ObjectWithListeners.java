/*
 * Adds and removes listeners by the general EventListener type; a listener kind the implementation
 * cannot handle raises ListenerUnknownException.
 */
package com.zerog.ia.installer.events;

import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import java.util.EventListener;

/**
 * An object that listeners can be added to and removed from.
 */
public interface ObjectWithListeners {
	void addListener(EventListener listener) throws ListenerUnknownException;

	void removeListener(EventListener listener) throws ListenerUnknownException;
}
