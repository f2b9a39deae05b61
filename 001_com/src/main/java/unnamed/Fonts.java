/*
 * Holds the installer panels' fonts as constants, all in the Dialog family.
 */
package unnamed;

import java.awt.Font;

/**
 * The fonts of the installer's panels.
 */
public class Fonts {
	public static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font boldFont = new Font("Dialog", Font.BOLD, 12);
	public static final Font headingFont = new Font("Dialog", Font.BOLD, 14);
	/**
	 * bodyFont and textFont are the same object as defaultFont.
	 */
	public static final Font bodyFont = defaultFont;
	public static final Font textFont = defaultFont;
	public static final Font smallFont = new Font("Dialog", Font.PLAIN, 10);
}
