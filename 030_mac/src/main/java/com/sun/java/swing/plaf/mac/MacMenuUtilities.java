/*
 * Keeps one downward MacArrowIcon, made on the first request and returned to every caller after
 * that.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;

/**
 * Shared pieces of the Mac menus and popups.
 */
public class MacMenuUtilities {
    private static Icon comboBoxPopupArrowIcon;

    /**
     * The downward arrow at the right of a popup (combo box) button.
     */
    public static Icon getComboBoxPopupArrowIcon() {
        if (comboBoxPopupArrowIcon == null) {
            comboBoxPopupArrowIcon = new MacArrowIcon(false);
        }
        return comboBoxPopupArrowIcon;
    }
}
