/*
 * Measures every non-null image once in the constructor and keeps the largest width and height. It
 * then paints all of them at the same origin, in array order.
 */
package com.zerog.ia.designer.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon drawn from several images, each painted over the ones before it; its size is that of the
 * largest. Null images are skipped.
 */
public class CompositeImageIcon implements Icon {
	private Image[] images;
	private int width;
	private int height;

	public CompositeImageIcon(Image[] images) {
		this.images = images;
		// A null array leaves the size at 0 x 0, and paintIcon then draws nothing.
		for (int i = 0; images != null && i < images.length; i++) {
			if (images[i] != null) {
				// ImageIcon waits for the image to load, so its size is known.
				ImageIcon icon = new ImageIcon(images[i]);
				// Width and height are each maxed separately, so 16x16 and 32x8 give 32x16.
				width = Math.max(width, icon.getIconWidth());
				height = Math.max(height, icon.getIconHeight());
			}
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		for (int i = 0; images != null && i < images.length; i++) {
			if (images[i] != null)
				g.drawImage(images[i], x, y, c);
		}
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
