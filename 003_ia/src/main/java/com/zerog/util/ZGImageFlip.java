/*
 * Draws an image into a new ARGB buffer with its width and height swapped, turned a quarter turn.
 */
package com.zerog.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Turns an image a quarter turn counter-clockwise, so text drawn across it reads bottom to top.
 */
public class ZGImageFlip {

	public static Image flip(Image image, Component observer) {
		int w = image.getWidth(observer);
		int h = image.getHeight(observer);
		// A width or height of -1 or 0, as while the image is still loading, returns the input
		// unchanged.
		if (w <= 0 || h <= 0) {
			return image;
		}
		BufferedImage turned = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = turned.createGraphics();
		// Translating and then rotating maps a source point (x, y) to (y, w - x), so a 100x20
		// image becomes 20x100 with its old top-right corner at the origin.
		g.translate(0, w);
		g.rotate(-Math.PI / 2);
		g.drawImage(image, 0, 0, observer);
		g.dispose();
		return turned;
	}
}
