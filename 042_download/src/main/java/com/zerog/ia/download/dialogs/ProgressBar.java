package com.zerog.ia.download.dialogs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A <code>ProgressBar</code> is the classic download "progress bar" that has
 * shown up in most installations at one time or another.
 *
 * @see java.awt.Canvas
 */
public class ProgressBar extends Canvas {

	int percentDone = 0, fontHeight;
	long timerStarted = 0;
	Image offscreenImage;
	Graphics offscreenGraphics;


	/**
	 * Overrides the method from <code>Component</code>, and sets up a
	 * double buffer once the peer exists.
	 */
	public void addNotify() {
		super.addNotify();

		// Measure our font, etc.
		fontHeight = getFontMetrics(this.getFont()).getHeight();

		// ...and set it up for buffering.
		offscreenImage = createImage(size().width, size().height);
		// createImage needs the peer, which exists only after super.addNotify(). The buffer keeps
		// the size the component has at this moment.
		offscreenGraphics = offscreenImage.getGraphics();
		offscreenGraphics.setFont(new Font("Dialog", Font.PLAIN, 12));
		// This 2 px shift matches offset in update(), which fills from (-2, -2) to cover the whole
		// buffer.
		offscreenGraphics.translate(2, 2);
		repaint();
	}


	/**
	 * Just blit the image we've created
	 */
	public void paint(Graphics g) {
		g.drawImage(offscreenImage, 0, 0, this);
	}


	/**
	 * Draws the bar and its text into the buffer, then paints it.
	 */
	public void update(Graphics g) {
		Dimension d = size();
		Dimension inner = size();
		int offset = 2;
		// The bar takes the top half less the margins, and the text goes below it. At 300x50 the
		// bar is 296x21.
		inner.height = (d.height >> 1) - 2 * offset;
		inner.width = d.width - 2 * offset;

		String pieceOfText = "" + percentDone + "% done";

		// No estimate is made below 10%, which also keeps the division away from zero. For
		// example, 20 s at 25% gives 80 s total and 60 s left, shown as "About a minute".
		if (percentDone >= 10) {
			// ...figure out how long it'll take
			long timePassed = System.currentTimeMillis() - timerStarted;
			long totalDuration = 100 * timePassed / percentDone;
			long timeRemaining = (totalDuration - timePassed) / 1000;

			if (timeRemaining > 90) {
				// Rounds to the nearest minute: 150 s gives 3.
				long minutes = (timeRemaining + 30) / 60;
				pieceOfText = pieceOfText + " (About " + minutes + " minutes remaining)";
			}
			else if (timeRemaining > 30) {
				pieceOfText = pieceOfText + " (About a minute remaining)";
			}
			else {
				pieceOfText = pieceOfText + " (Less than a minute remaining)";
			}
		}

		int leftWidth = inner.width * percentDone / 100;

		offscreenGraphics.setColor(this.getBackground());
		offscreenGraphics.fillRect(-offset, -offset, d.width, d.height);

		// Do the nice shaded progress bar
		int fadeWidth = 4;
		for (int i = 0; i <= fadeWidth; i++) {
			Color col = new Color(0, 0, 150);
			// Band i is darkened fadeWidth - i times, so the outer edge is darkest and the
			// innermost band is the base blue.
			for (int j = i; j < fadeWidth; j++) {
				col = col.darker();
			}
			offscreenGraphics.setColor(col);
			offscreenGraphics.fillRect(i, i, leftWidth - i, inner.height - 1 - i);
			float brightness = ((float)i) / ((float)fadeWidth);
			offscreenGraphics.setColor(new Color(brightness, brightness, brightness));
			offscreenGraphics.fillRect(leftWidth + i, i, inner.width - leftWidth - 1 - i, inner.height - 1 - i);
		}

		offscreenGraphics.setColor(Color.black);
		offscreenGraphics.drawString(pieceOfText, 0, inner.height + (fontHeight >> 1) + 5);

		offscreenGraphics.draw3DRect(-1, -1, inner.width, inner.height, false);

		// ...now spit it to the screen.
		paint(g);
	}


	/**
	 * Should be called by the download code when the progress has changed.
	 */
	public void setPercentDone(int percent) {
		// 0 is always accepted, so a reset still repaints. Values are clamped to 0..100.
		if (percent != percentDone || percent == 0) {
			percentDone = percent;
			if (percentDone < 0) {
				percentDone = 0;
			}
			else if (percentDone > 100) {
				percentDone = 100;
			}

			// The clock starts at the first positive value and is never reset.
			if (timerStarted == 0 && percent > 0) {
				timerStarted = System.currentTimeMillis();
			}

			repaint();
		}
	}


	/**
	 * Returns the internal value of percent-done that the ProgressBar has.
	 */
	public int getPercentDone() {
		return percentDone;
	}


	/**
	 * Constructor
	 */
	public ProgressBar() {
		this (300, 50);
	}


	/**
	 * Constructor
	 */
	public ProgressBar(int width, int height) {
		this.resize(width, height);
	}


}
