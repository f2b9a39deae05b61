/*
 * Wraps EventObject so that getPiece returns the source; the piece must not be null, since
 * EventObject rejects a null source.
 */
package com.zerog.ia.installer.events;

import java.util.EventObject;

/**
 * Base of the events an install piece sends to its listeners; the source is the piece.
 */
public class Event extends EventObject {
	public Event(Object piece) {
		super(piece);
	}

	public Object getPiece() {
		return getSource();
	}
}
