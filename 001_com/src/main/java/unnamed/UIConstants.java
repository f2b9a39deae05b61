/*
 * The values are fixed when the class loads, copying the Fonts class's bold and text fonts.
 */
package unnamed;

import java.awt.Font;

/**
 * The sizes and fonts of the installer panels' drawn parts: the border stroke and its fonts.
 */
public class UIConstants {
	public static final int STROKE = 1;
	public static final Font labelFont = Fonts.boldFont;
	public static final Font textFont = Fonts.textFont;
}
