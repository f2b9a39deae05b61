/*
 * Stand-in for the JBuilder layout library (com.borland.jbcl.layout), which no registry serves.
 * It stacks the components of a container top to bottom, each at its preferred height and
 * stretched to the container's width.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {

    private int hgap = 5;
    private int vgap = 5;

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = vgap;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
                width = Math.max(width, size.width);
                height += size.height + vgap;
            }
        }
        return new Dimension(width + 2 * hgap + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right - 2 * hgap;
        int y = insets.top + vgap;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                int height = component.getPreferredSize().height;
                component.setBounds(insets.left + hgap, y, width, height);
                y += height + vgap;
            }
        }
    }
}
