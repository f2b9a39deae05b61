/*
 * Abstract conversion of an int into four bytes, in an order that a subclass picks.
 */
package com.zerog.util;

/**
 * Turns numbers into the bytes of one byte order.
 */
public abstract class Endian {

	public abstract byte[] toBytes(int value);
}
