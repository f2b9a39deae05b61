/*
 * Builds a placeholder panel that paints "No Billboard Selected" as the title of an etched-style
 * frame and pins its height to 200 pixels. Every size query returns the current width with that
 * fixed height, and paint draws from those numbers after JPanel has painted first.
 */
package com.zerog.ia.designer.customizers;

import unnamed.DesignerColors;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

import unnamed.DesignerFonts;

public class noBillboard extends JPanel
{
	public noBillboard()
	{
		super();
		setBackground(DesignerColors.getSecondaryColor());
	}

	/**
	 * The width comes from the real bounds and the height is always 200. The minimum, preferred
	 * and maximum sizes all return this, so a layout manager sees one fixed height.
	 */
	public Dimension getSize() {
		return new Dimension(super.getSize().width, 200);
	}

	public Dimension getMinimumSize() {
		return getSize();
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	public Dimension getMaximumSize() {
		return getSize();
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		String display = "No Billboard Selected";
		int desc_beginX = 20;
		int desc_beginY = 10;
		int lines_X = 2;
		int lines_Y = 6;
		Font boldFont = DesignerFonts.titleFont;
		Font plainFont = getFont();
		// super.paint runs before the drawing below, so the background fill does not cover the
		// text and the frame.
		super.paint(g);
		g.setFont(boldFont);
		g.setColor(Color.black);
		// drawString's y is the baseline, so the text sits mostly above y=10 and crosses the top
		// frame line at y=6. The gap in that line runs from x=15 to textWidth+30.
		g.drawString(display, desc_beginX, desc_beginY);
		g.setFont(plainFont);
		// Darker lines, then brighter lines offset by one pixel, give the etched look. With width
		// 300 and height 200, the frame spans x 2 to 296 and y 6 to 194.
		g.setColor(getBackground().darker());
		int paneWidth = getSize().width;
		int paneHeight = getSize().height;
		int rightline_X = 2;
		int textWidth = getFontMetrics(boldFont).stringWidth(display);
		g.drawLine(lines_X, lines_Y, desc_beginX - 5, lines_Y);
		g.drawLine(desc_beginX + textWidth + 10, lines_Y, paneWidth - lines_X - rightline_X, lines_Y);
		g.drawLine(lines_X, lines_Y, lines_X, paneHeight - lines_Y);
		g.drawLine(lines_X, paneHeight - lines_Y, paneWidth - lines_X - rightline_X, paneHeight - lines_Y);
		g.drawLine(paneWidth - lines_X - rightline_X, lines_Y, paneWidth - lines_X - rightline_X, paneHeight - lines_Y);
		g.setColor(getBackground().brighter());
		g.drawLine(lines_X + 1, lines_Y + 1, desc_beginX - 5, lines_Y + 1);
		g.drawLine(desc_beginX + textWidth + 10, lines_Y + 1, paneWidth - lines_X - rightline_X - 1, lines_Y + 1);
		g.drawLine(lines_X + 1, lines_Y + 1, lines_X + 1, paneHeight - lines_Y - 1);
		g.drawLine(lines_X, paneHeight - lines_Y + 1, paneWidth - lines_X - rightline_X, paneHeight - lines_Y + 1);
		g.drawLine(paneWidth - lines_X - rightline_X + 1, lines_Y, paneWidth - lines_X - rightline_X + 1, paneHeight - lines_Y);
		// Repaints in the background color the top and bottom end pixels of the bright right-hand
		// line at x = width - 3.
		g.setColor(getBackground());
		g.drawLine(paneWidth - lines_X - rightline_X + 1, lines_Y, paneWidth - lines_X - rightline_X + 1, lines_Y);
		g.drawLine(paneWidth - lines_X - rightline_X + 1, paneHeight - lines_Y, paneWidth - lines_X - rightline_X + 1, paneHeight - lines_Y);
	}

}
