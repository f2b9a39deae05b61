/*
 * Marks the start of a piece's work and carries only the piece.
 */
package com.zerog.ia.installer.events;

/**
 * Sent when a piece starts its work.
 */
public class StartEvent extends Event {
	public StartEvent(Object piece) {
		super(piece);
	}
}
