/*
 * Keeps the edition code as a compile-time constant, which a() returns to BuildInfo and
 * EditionInfo.
 */
package com.zerog.util;

/**
 * The edition this build of the product is built as: 'c' Enterprise, 's' Standard. The build
 * fixes it; nothing at run time changes it.
 */
public class xsc {
	public static final char EDITION = 'c';

	public static char a() {
		return EDITION;
	}
}
