/*
 * AWT TextField subclass that only passes its column count on.
 */
package com.zerog.util;

import java.awt.TextField;

/**
 * AWT text field of the designer's and installer's dialogs.
 */
public class ZGTextField extends TextField {

	public ZGTextField(int columns) {
		super(columns);
	}
}
