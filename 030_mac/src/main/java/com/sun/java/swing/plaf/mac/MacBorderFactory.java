/*
 * Each border is built on the first call, and the same instance is returned after that.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.BorderUIResource;

import java.awt.Color;

/**
 * Shared borders of the Mac delegates. Each is a UIResource, so a delegate can tell it from a
 * border that the application set.
 */
public class MacBorderFactory {
    private static Border comboBoxBorder;
    private static Border comboBoxArrowBorder;
    private static Border editableComboBoxArrowBorder;

    /**
     * A popup button: black frame with a gray drop shadow on the right and bottom.
     */
    public static Border getComboBoxBorder() {
        if (comboBoxBorder == null) {
            // The insets come to 1 on the top and left and 2 on the bottom and right. The extra
            // pixel is the gray shadow outside the black frame.
            comboBoxBorder = new BorderUIResource(new CompoundBorder(
                new MatteBorder(0, 0, 1, 1, Color.gray), new LineBorder(Color.black)));
        }
        return comboBoxBorder;
    }

    /**
     * The arrow part of a popup button, set off from the value by a line on its left.
     */
    public static Border getComboBoxArrowBorder() {
        if (comboBoxArrowBorder == null) {
            // The left inset is 1 + 4 = 5, the right is 4, and the top and bottom are 2.
            comboBoxArrowBorder = new BorderUIResource(new CompoundBorder(
                new MatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(2, 4, 2, 4)));
        }
        return comboBoxArrowBorder;
    }

    /**
     * The arrow box beside the text field of an editable combo box: framed on its own.
     */
    public static Border getEditableComboBoxArrowBorder() {
        if (editableComboBoxArrowBorder == null) {
            // The insets are 1 + 4 = 5 at top and bottom and 1 + 3 = 4 at left and right.
            editableComboBoxArrowBorder = new BorderUIResource(new CompoundBorder(
                new LineBorder(Color.black), new EmptyBorder(4, 3, 4, 3)));
        }
        return editableComboBoxArrowBorder;
    }
}
