/*
 * Holds the shared fonts of the wizard panels and of their border titles.
 */
package unnamed;

import java.awt.Font;

/**
 * Fonts of the designer's wizards: the text of their panels and the titles of their borders.
 */
public class WizardFonts {
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
    /**
     * This is the same Font instance as DEFAULT_FONT, not a separate one.
     */
    public static final Font PANEL_FONT = DEFAULT_FONT;
    public static final Font borderTitle = new Font("Dialog", Font.BOLD, 12);
}
