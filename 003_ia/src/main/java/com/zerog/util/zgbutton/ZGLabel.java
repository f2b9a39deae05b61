/*
 * AWT Label subclass that passes text and an optional alignment straight to Label.
 */
package com.zerog.util.zgbutton;

import java.awt.Label;

/**
 * AWT label of the designer's dialogs.
 */
public class ZGLabel extends Label {

	public ZGLabel(String text) {
		super(text);
	}

	public ZGLabel(String text, int alignment) {
		super(text, alignment);
	}
}
