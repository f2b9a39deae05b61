/*
 * Thin AWT Checkbox subclass that passes a label and a starting state through.
 */
package com.zerog.util;

import java.awt.Checkbox;

/**
 * AWT check box with a label and an initial state.
 */
public class ZGCheckbox2 extends Checkbox {

	public ZGCheckbox2(String label, boolean state) {
		super(label, state);
	}
}
