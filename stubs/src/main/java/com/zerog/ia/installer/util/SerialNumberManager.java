package com.zerog.ia.installer.util;

/**
 * Stand-in for the designer's serial-number checker, whose algorithm is lost and is not recreated.
 * It accepts no serial number: every edition in the activation map stays off, so an unregistered
 * designer runs as the trial edition.
 */
public class SerialNumberManager {
	public short seed;

	public void setSeed(short seed) {
		this.seed = seed;
	}

	/** One entry per edition (editions of them); none is activated. */
	public boolean[] getActivationMap(String serial, int editions, boolean strict, String editionCode, int radix) {
		return new boolean[editions];
	}
}
