/*
 * Each popup item is sized and painted by the combo box's own renderer, so popup entries look like
 * the cells that renderer draws. The renderer component is borrowed for each call and placed in a
 * CellRendererPane owned by the item. This lets it be measured and painted without becoming a real
 * child of the item.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Delegate of the items in a combo box popup (UI class ID "ComboBoxMenuItemUI"): an item shows its
 * model entry through the combo box's renderer, drawn as selected while the item is armed.
 */
public class MacComboBoxMenuItemUI extends BasicMenuItemUI {
    protected CellRendererPane rendererPane = new CellRendererPane();

    public static ComponentUI createUI(JComponent c) {
        return new MacComboBoxMenuItemUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // The pane must be a child of the item so that paintComponent can paint the renderer
        // inside it. uninstallUI removes it again.
        c.add(rendererPane);
    }

    public void uninstallUI(JComponent c) {
        c.remove(rendererPane);
        super.uninstallUI(c);
    }

    Component getRendererComponent(MacComboBoxUI.ComboBoxMenuItem item, boolean selected) {
        JComboBox comboBox = item.getComboBox();
        int index = item.getItemIndex();
        // Asks the renderer for the entry at the item's index, passing the list from MacComboBoxUI
        // as its list, with cellHasFocus always false.
        return comboBox.getRenderer().getListCellRendererComponent(((MacComboBoxUI)comboBox.getUI()).getList(),
                                                                    comboBox.getModel().getElementAt(index), index, selected, false);
    }

    public Dimension getPreferredSize(JComponent c) {
        Component comp = getRendererComponent((MacComboBoxUI.ComboBoxMenuItem)c, false);
        // The component is added only while it is measured. For example, a renderer of 80 by 16
        // with insets of 2 on every side gives 84 by 20.
        rendererPane.add(comp);
        Dimension d = comp.getPreferredSize();
        rendererPane.remove(comp);
        Insets insets = c.getInsets();
        return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
    }

    public void paint(Graphics g, JComponent c) {
        MacComboBoxUI.ComboBoxMenuItem item = (MacComboBoxUI.ComboBoxMenuItem)c;
        Component comp = getRendererComponent(item, item.isArmed());
        // An armed item keeps the renderer's selected colors. Otherwise the item's own colors
        // replace whatever the renderer set.
        if (!item.isArmed()) {
            comp.setBackground(c.getBackground());
            comp.setForeground(c.getForeground());
        }
        Insets insets = c.getInsets();
        rendererPane.paintComponent(g, comp, c, insets.left, insets.top, c.getWidth() - insets.left - insets.right,
                                    c.getHeight() - insets.top - insets.bottom, true);
    }
}
