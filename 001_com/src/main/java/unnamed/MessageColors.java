/*
 * Gives the two text colours of designer fields: fixed red for errors, and DesignerColors' text
 * colour otherwise.
 */
package unnamed;

import java.awt.Color;

/**
 * Text colours of the designer's fields: red while a field shows what is missing, the usual text
 * colour otherwise.
 */
public class MessageColors {
	public static Color errorColor() {
		return Color.red;
	}

	public static Color normalColor() {
		return DesignerColors.getTextColor();
	}
}
