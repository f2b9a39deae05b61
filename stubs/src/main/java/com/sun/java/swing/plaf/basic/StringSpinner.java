/*
 * STAND-IN for the name spinner of the Swing 1.0 preview (com.sun.java.swing.plaf.basic), outside
 * code that no registry serves. It steps through a list of names; typing selects the first name that
 * starts with what was typed (getTypedString), and stepping clears what was typed.
 */
package com.sun.java.swing.plaf.basic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class StringSpinner extends Spinner {
	private final String[] names;
	private String typed;

	public StringSpinner(String[] names) {
		super(0, 0, names.length - 1, 1);
		this.names = names;
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				String next = (typed == null ? "" : typed) + e.getKeyChar();
				for (int i = 0; i < StringSpinner.this.names.length; i++) {
					if (StringSpinner.this.names[i].toLowerCase().startsWith(next.toLowerCase())) {
						StringSpinner.super.setValue(i);
						typed = next;
						return;
					}
				}
			}
		});
	}

	public void setValue(int value) {
		typed = null;
		super.setValue(value);
	}

	public String[] getNameArray() {
		return names;
	}

	public String getValueName() {
		return names[getValue()];
	}

	public String getTypedString() {
		return typed;
	}
}
