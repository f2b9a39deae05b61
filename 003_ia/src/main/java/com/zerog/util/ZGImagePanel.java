/*
 * AWT component that paints an image that can be set and sizes itself from that image.
 */
package com.zerog.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Component that draws one image at its top left corner; its preferred size is the image's.
 */
public class ZGImagePanel extends Component {

	private Image image;

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public Image getImage() {
		return image;
	}

	public void paint(Graphics g) {
		if (image != null) {
			// Passing this as the observer makes AWT repaint the component as the image finishes
			// loading.
			g.drawImage(image, 0, 0, this);
		}
	}

	public Dimension getPreferredSize() {
		if (image == null) {
			return new Dimension(0, 0);
		}
		// Clamps the -1 that getWidth and getHeight return while the size is not yet known.
		return new Dimension(Math.max(image.getWidth(this), 0), Math.max(image.getHeight(this), 0));
	}
}
