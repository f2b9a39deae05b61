package unnamed;

import java.awt.Font;

/**
 * The fonts of the installer's panels.
 */
public class Fonts {
	public static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	public static final Font boldFont = new Font("Dialog", Font.BOLD, 12);
}
