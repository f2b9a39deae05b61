/*
 * A Swing border that paints a two-pixel etched frame, with a title over the top edge when one is
 * given. Colours not supplied fall back to brighter and darker shades of the component's
 * background.
 */
package com.zerog.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ZGEtchedBorder implements javax.swing.border.Border {
	Color  highlight;

	Color shadow;

	String title;

	Font font;

	public ZGEtchedBorder() {
	}

	public ZGEtchedBorder(String title) {
		this(title, null, null);
	}

	public ZGEtchedBorder(Color highlight, Color shadow) {
		this(null, highlight, shadow);
	}

	public ZGEtchedBorder(String title, Color highlight, Color shadow) {
		this.title  = title;
		this.highlight  = highlight;
		this.shadow  = shadow;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		Color bgColor = c.getBackground();
		Font old = g.getFont();
		int w = width;
		int h = height;
		g.translate(x,y);

		// draw an etched rectangle

		g.setColor(highlight != null ? highlight : bgColor.brighter());
		// The shadow rectangle is drawn after this one and one pixel up and left, so it overwrites
		// where they overlap and the highlight shows as an inner line along the top and left.
		g.drawRect(1, 1, w - 1, h - 1);

		g.setColor(shadow != null ? shadow : bgColor.darker());
		g.drawRect(0, 0, w - 1, h - 1);

		// optionally draw a label string


		if(title != null) {
			// The default font is stored in the field, so getFont returns it after the first
			// titled paint.
			font  = font != null ? font : new Font("SansSerif", Font.PLAIN, 12);
			g.setFont(font);
			FontMetrics  fm = g.getFontMetrics(font);
			int xoff = 5;
			int strWidth = fm.stringWidth(title);
			int strAscent = fm.getHeight() - fm.getDescent();

			g.setColor(bgColor);
			// A background-coloured strip two pixels tall erases the frame under the title; for a
			// 40-pixel-wide title it covers x from 5 to 55.
			g.drawRect(xoff, 0, strWidth + xoff*2, 1);
			g.setColor(Color.black);
			g.drawString(title, xoff*2, strAscent/2);
		}

		g.translate(-x, -y);
		g.setColor(oldColor);
		g.setFont(old);
	}

	/**
	 * The insets match the two-pixel frame only and leave no room for the title.
	 */
	public java.awt.Insets getBorderInsets(Component c) {
		return new java.awt.Insets(2, 2, 2, 2);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
