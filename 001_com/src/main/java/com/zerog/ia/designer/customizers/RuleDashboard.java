/*
 * Base panel for rule editors: it holds the rule under edit, gives subclasses a contentPanel for
 * their controls, and paints an etched frame with the title in its top edge. setObject stores the
 * rule in both rule and target and then calls the subclass's setup, so subclasses fill their
 * controls from those fields there.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import unnamed.CustomizerPanel;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.SetupAware;

/**
 * A custom dashboard for editing the design time representation of a rule.
 */
public abstract class RuleDashboard extends CustomizerPanel implements SetupAware, java.beans.Customizer {
    public String title = "Rule";

    public GridBagPanel contentPanel;

    public int padding = 3;

    public int margin = 3;

    public PropertyChangeListener changeListener;

    /**
     * Not read or written by the methods of this class.
     */
    public boolean dirty = false;

    public Dimension cachedPreferredSize = null;

    /** The rule being edited, under the names the dashboards read it by. */
    public Object rule, target;

    /**
     * The title is drawn by paint, and the top inset of 15 keeps the content below the title line.
     */
    public RuleDashboard(String title) {
        super();
        this.title = title;
        this.setBorder(null);
        this.contentPanel = new GridBagPanel();
        this.contentPanel.setFont(DesignerFonts.labelFont);
        super.addComponent(this.contentPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(15, this.margin + 1, this.margin, this.margin), GridBagConstraints.CENTER, 1, 1);
    }

    public Object getRule() {
        return getObject();
    }

    /** Holds the rule under each of its names, then fills the fields from it. */
    public void setObject(Object o) {
        super.setObject(o);
        // Both names point at the same object; setup runs after they are set, so it can read
        // either one.
        rule = target = o;
        setup();
    }

    public void inheritFontFromParent() {
        this.setBackground(this.getParent().getBackground());
        this.contentPanel.setBackground(this.getBackground());
    }

    @Override
    public void paint(Graphics graphics) {
        Font font = DesignerFonts.titleFont;
        int x = 3;
        int y = 6;
        int width = this.getSize().width;
        int height = this.getSize().height;
        int tx = x + 12;
        int ty = 11;
        int labelWidth = graphics.getFontMetrics(font).stringWidth(this.title);
        int margin2 = 3;
        super.paint(graphics);
        graphics.setColor(this.getBackground().darker());
        graphics.drawLine(x, y, tx - 5, y);
        graphics.drawLine(tx + labelWidth + 5, y, width - margin2, y);
        graphics.drawLine(x - 1, y, x - 1, height - margin2);
        graphics.drawLine(x, height - margin2, width - margin2, height - margin2);
        graphics.drawLine(width - margin2, y, width - margin2, height - margin2);
        graphics.setColor(this.getBackground().brighter());
        graphics.drawLine(x + 1, y + 1, tx - 5, y + 1);
        graphics.drawLine(tx + labelWidth + 5, y + 1, width - margin2 - 1, y + 1);
        graphics.drawLine(x, y + 1, x, height - margin2 - 1);
        graphics.drawLine(x, height - margin2 + 1, width - margin2, height - margin2 + 1);
        graphics.drawLine(width - margin2 + 1, y, width - margin2 + 1, height - margin2);
        // Two pixels at the ends of the brighter right edge are redrawn in the background colour.
        graphics.setColor(this.getBackground());
        graphics.drawLine(width - margin2 + 1, y, width - margin2 + 1, y);
        graphics.drawLine(width - margin2 + 1, height - margin2, width - margin2 + 1, height - margin2);
        graphics.setColor(Color.black);
        graphics.setFont(font);
        graphics.drawString(this.title, tx, ty);
    }

    /**
     * Returns the current size until a size larger than 1 by 1 is seen, then keeps returning that
     * first size even after later resizes.
     */
    public Dimension getPreferredSize() {
        if (this.cachedPreferredSize == null) {
            Dimension dimension = super.getSize();
            if (dimension.width > 1 && dimension.height > 1) {
                this.cachedPreferredSize = dimension;
            }
            return dimension;
        }
        return this.cachedPreferredSize;
    }

    /**
     * Hiding first notifies changeListener with a null event, so a listener must be set before the
     * panel is hidden and must accept null.
     */
    public void setVisible(boolean aflag) {
        if (!aflag) {
            this.changeListener.propertyChange(null);
        }
        super.setVisible(aflag);
    }
}
