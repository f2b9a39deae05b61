/*
 * Marks the end of a piece's work and carries only the piece.
 */
package com.zerog.ia.installer.events;

/**
 * Sent when a piece has finished its work.
 */
public class EndEvent extends Event {
	public EndEvent(Object piece) {
		super(piece);
	}
}
