/*
 * Builds an image button from images 0 to 3 of a ZGImageObject (normal, pressed, disabled,
 * selected) and sets its label.
 */
package com.zerog.util.zgbutton;

import com.zerog.util.ZGImageButton;

/**
 * An image button with the images of a ZGImageObject and a label.
 */
public class ZGPushButton extends ZGImageButton {
	public ZGPushButton(String label, ZGImageObject images) {
		super(images.getImage(0), images.getImage(1), images.getImage(2), images.getImage(3));
		setLabel(label);
	}
}
