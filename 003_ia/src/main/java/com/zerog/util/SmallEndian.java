/*
 * Splits an int into four bytes, low byte first, so 0x01020304 becomes 04 03 02 01.
 */
package com.zerog.util;

/**
 * Little-endian byte order: the least significant byte comes first.
 */
public class SmallEndian extends Endian {

	public byte[] toBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}
}
