package unnamed;

import java.awt.Color;

/**
 * The colors of the installer's and the designer's windows.
 */
public class ColorScheme {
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
}
