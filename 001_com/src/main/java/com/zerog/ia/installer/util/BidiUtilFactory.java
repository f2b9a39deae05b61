/*
 * Records once, in a static flag, whether the given locale lays text out right to left.
 */
package com.zerog.ia.installer.util;

import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * Sets up right-to-left support for the locale the designer and its tools run in.
 */
public class BidiUtilFactory {

	/** True when the locale reads right to left (Arabic, Hebrew, ...). */
	public static boolean rightToLeft;

	/**
	 * Until this is called the flag stays false, so left to right is assumed.
	 */
	public static void initialize(Locale locale) {
		rightToLeft = !ComponentOrientation.getOrientation(locale).isLeftToRight();
	}
}
