/*
 * Holds the designer's fonts in non-final static fields, so a screen can replace one at run time.
 */
package unnamed;

import java.awt.Font;

/**
 * The fonts of the designer's screens.
 */
public class DesignerFonts {
	/** Text of fields, lists and most labels. */
	public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * Points to the same Font object as defaultFont at load time. Assigning a new defaultFont
	 * later leaves plainFont and labelFont as they were.
	 */
	public static Font plainFont = defaultFont;
	/** Labels in front of fields and in dialogs. */
	public static Font labelFont = defaultFont;
	/** Titles of screens, sections and titled borders. */
	public static Font titleFont = new Font("Dialog", Font.BOLD, 12);
	/** Hints and notes. */
	public static Font smallFont = new Font("Dialog", Font.PLAIN, 10);

	/** Points by which small buttons shrink their own font: a 12-point font becomes 10-point. */
	public static int getSizeDecrement() {
		return 2;
	}
}
