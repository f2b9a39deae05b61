/*
 * Holds its buttons in the order they joined; selected walks them all and calls setState(false) on
 * every button except the given one.
 */
package com.zerog.util;

import java.util.Vector;

/**
 * Image buttons of which one at a time is selected.
 */
public class ZGImageButtonGroup {
	private final Vector buttons = new Vector();

	void add(ZGImageButton button) {
		buttons.addElement(button);
	}

	void selected(ZGImageButton button) {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.elementAt(i) != button) {
				((ZGImageButton) buttons.elementAt(i)).setState(false);
			}
		}
	}
}
