/*
 * Draws the triangle as five horizontal lines, each one pixel wider on each side than the last.
 * The tip is at the top when up is true and at the bottom otherwise.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * A small solid triangle pointing up or down, black, or gray on a disabled component.
 */
public class MacArrowIcon implements Icon, UIResource, Serializable {
    private static final int WIDTH = 9;
    private static final int HEIGHT = 5;
    private boolean up;

    public MacArrowIcon(boolean up) {
        this.up = up;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(c.isEnabled() ? Color.black : Color.gray);
        for (int row = 0; row < HEIGHT; row++) {
            int lineY = y + (up ? row : HEIGHT - 1 - row);
            // Row 0 runs from x+4 to x+4, a single pixel. Row 4 runs from x to x+8, the full width
            // of 9.
            g.drawLine(x + HEIGHT - 1 - row, lineY, x + WIDTH - HEIGHT + row, lineY);
        }
    }

    public int getIconWidth() {
        return WIDTH;
    }

    public int getIconHeight() {
        return HEIGHT;
    }
}
