/*
 * Static colours, fonts and borders shared by the designer screens, built from four base colours
 * and one base font. Every getter returns one of these shared constants, so the screens'
 * backgrounds, text and borders change together when a base value changes. Only getSectionBorder
 * builds a new object on each call.
 */
package com.zerog.ia.designer.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The colour scheme of the designer's later screens. The classic scheme (NEW_COLOR_SCHEME 0) is
 * the one in use; the dark theme, which the screens check through DESIGNER_THEME_BLACK, is off.
 * Fonts follow the designer's default font.
 */
public class DesignerColorPalette {
    public static final int NEW_COLOR_SCHEME = 0;
    /**
     * Derived from NEW_COLOR_SCHEME, so it is true only when that constant is 3; with 0 it is
     * false.
     */
    public static final boolean DESIGNER_THEME_BLACK = NEW_COLOR_SCHEME == 3;

    public static final String DESIGNER_DEFAULT_FONT_NAME = "Dialog";
    /**
     * The bold and header fonts derive from this one, so changing its family or size here changes
     * all three; the header is bold at 14 points.
     */
    public static final Font DESIGNER_DEFAULT_FONT = new Font(DESIGNER_DEFAULT_FONT_NAME, Font.PLAIN, 12);
    public static final Font DESIGNER_DEFAULT_BOLD_FONT = DESIGNER_DEFAULT_FONT.deriveFont(Font.BOLD);
    public static final Font DESIGNER_DEFAULT_HEADER_FONT = DESIGNER_DEFAULT_FONT.deriveFont(Font.BOLD, 14f);

    /**
     * The four base colours are light grey, white, mid grey and dark grey; every colour getter
     * below returns one of them.
     */
    private static final Color ONE = new Color(0xEE, 0xEE, 0xEE);
    private static final Color TWO = Color.white;
    private static final Color THREE = new Color(0x99, 0x99, 0x99);
    private static final Color FOUR = new Color(0x33, 0x33, 0x33);

    /**
     * The same instance that getDesignerColorTwo returns, white.
     */
    public static final Color DESIGNER_COMPONENT_ACTIVE_BGCOLOR = TWO;
    public static final Border DESIGNER_PANEL_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    /**
     * A one-pixel line in the border colour THREE.
     */
    public static final Border DESIGNER_BASE_PANEL_BORDER = BorderFactory.createLineBorder(THREE);

    /** Panel background. */
    public static Color getDesignerColorOne() {
        return ONE;
    }

    /** Background of fields and lists. */
    public static Color getDesignerColorTwo() {
        return TWO;
    }

    /** Lines and borders. */
    public static Color getDesignerColorThree() {
        return THREE;
    }

    /** Text. */
    public static Color getDesignerColorFour() {
        return FOUR;
    }

    /**
     * The base, action, button-container and sub-nav backgrounds all share ONE.
     */
    public static Color getBasePanelBGColor() {
        return ONE;
    }

    public static Color getActionPanelBGColor() {
        return ONE;
    }

    public static Color getButtonContainerBGColor() {
        return ONE;
    }

    public static Color getSubNavBarBGColor() {
        return ONE;
    }

    /**
     * Under the classic scheme this returns the text colour FOUR.
     */
    public static Color getDarkTheme_One_Dark() {
        return FOUR;
    }

    public static Color getHeaderOneFGColor() {
        return FOUR;
    }

    public static Font getHeaderOneFont() {
        return DESIGNER_DEFAULT_HEADER_FONT;
    }

    public static Font getSectionFont() {
        return DESIGNER_DEFAULT_BOLD_FONT;
    }

    public static Border getSectionBorder() {
        // A new etched border is created on each call, not a shared one.
        return BorderFactory.createEtchedBorder();
    }

    /** Whether the colours follow the system's light or dark appearance (Mac OS X only). */
    public static boolean isSystemAdaptiveColorScheme() {
        return false;
    }
}
