/*
 * Carries one float next to the source piece; getIncrement and getFraction both return that same
 * stored value.
 */
package com.zerog.ia.installer.events;

/**
 * Sent while a piece works; the increment is the fraction of the piece done since the last one.
 */
public class DuringEvent extends Event {
	private final float increment;

	public DuringEvent(Object piece, float increment) {
		super(piece);
		this.increment = increment;
	}

	public float getIncrement() {
		return increment;
	}

	public float getFraction() {
		return increment;
	}
}
