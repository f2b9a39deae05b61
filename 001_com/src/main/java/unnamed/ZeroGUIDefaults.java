/*
 * Mutable static defaults for the preview: a 440 by 320 panel in a 12-point plain Dialog font,
 * which any code may change.
 */
package unnamed;

import java.awt.Font;

/**
 * Size and font of an install panel as the installer's 640 x 480 wizard window shows it beside its
 * image, for the designer's previews.
 */
public class ZeroGUIDefaults {
	public static int panelWidth = 440;
	public static int panelHeight = 320;
	public static Font panelFont = new Font("Dialog", Font.PLAIN, 12);
}
