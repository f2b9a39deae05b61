/*
 * Returns the edition code by delegating to xsc.a(), the same source BuildInfo.getEditionCode
 * reads.
 */
package com.zerog.util;

/**
 * The edition of the running product, as the build fixed it.
 */
public class EditionInfo {
	public static char getEditionChar() {
		return xsc.a();
	}
}
