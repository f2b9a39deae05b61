/*
 * Holds the window colours as static values that every screen reads, so a change made through
 * setBackgroundColor reaches every later caller. drawBorder paints from the same shared
 * background.
 */
package unnamed;

import java.awt.Color;

/**
 * The colors of the installer's and the designer's windows.
 */
public class ColorScheme {
	/**
	 * Shared by getBackgroundColor, getDisabledBackground and getBaseColor, so replacing it
	 * changes all three together.
	 */
	private static Color background = new Color(0xee, 0xee, 0xee);
	private static Color highlight = new Color(0xe4, 0xea, 0xf4);

	public static Color getBackgroundColor() {
		return background;
	}

	public static Color getHighlightColor() {
		return highlight;
	}

	public static void setBackgroundColor(Color c) {
		background = c;
	}

	public static Color getListBackground() {
		return Color.white;
	}

	public static Color getListForeground() {
		return Color.black;
	}

	public static Color getDisabledBackground() {
		return background;
	}

	public static Color getTreeBackground() {
		return Color.white;
	}

	public static Color getBaseColor() {
		return background;
	}

	/** A sunken border around the rectangle. */
	public static void drawBorder(java.awt.Graphics g, int x, int y, int width, int height) {
		// The top and left edges are darker and the bottom and right edges brighter, which makes
		// the rectangle look sunken. The far edges sit at width - 1 and height - 1 so they stay
		// inside it: with x = 0 and width = 10, the right edge is column 9.
		g.setColor(background.darker());
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(background.brighter());
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}
}
