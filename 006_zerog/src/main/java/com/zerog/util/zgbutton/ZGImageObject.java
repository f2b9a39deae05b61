/*
 * Keeps five class-path image names in a fixed order and loads one on each getImage call through
 * ZGUtil.loadImage, with no caching.
 */
package com.zerog.util.zgbutton;

import java.awt.Image;

import com.zerog.util.ZGUtil;

/**
 * The images of an image button, loaded from the class path: normal, pressed, disabled, selected
 * and rollover.
 */
public class ZGImageObject {
	private final String[] paths;

	public ZGImageObject(int kind, String up, String down, String disabled, String selected, String rollover) {
		this.paths = new String[] {up, down, disabled, selected, rollover};
	}

	/** The image at its index (0 normal, 1 pressed, 2 disabled, 3 selected, 4 rollover). */
	public Image getImage(int index) {
		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return ZGUtil.loadImage(paths[index]);
	}
}
