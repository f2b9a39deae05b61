/*
 * Placeholder panel titled "No Billboard Selected". Its width follows its current size and its
 * height is fixed per platform. Minimum, preferred and maximum size all return getSize, so layouts
 * can neither stretch nor shrink it vertically.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.DesignerFonts;

public class noBillboard extends JPanel {

    /**
     * Set once by the static initializer below and shared by all instances.
     */
    private static int panelHeight;

    public noBillboard() {
        super();
        this.setBackground(Dashboard.backgroundColor);
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            this.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(20, 0, 5, 0), " No Billboard Selected ", 1, 2, DesignerColorPalette.getHeaderOneFont(), DesignerColorPalette.getHeaderOneFGColor()));
        } else {
            this.setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " No Billboard Selected ", 1, 2, DesignerFonts.titleFont));
        }
    }

    public Dimension getSize() {
        // Keeps the width the layout has given the panel and replaces only the height, so all four
        // size queries agree.
        return new Dimension(super.getSize().width, panelHeight);
    }

    public Dimension getMaximumSize() {
        return this.getSize();
    }

    public Dimension getMinimumSize() {
        return this.getSize();
    }

    public Dimension getPreferredSize() {
        return this.getSize();
    }

    static {
        // Other platforms get a taller panel than Windows and Mac OS
        panelHeight = ZGUtil.WIN32 || ZGUtil.MACOS || ZGUtil.MACOSX ? 275 : 385;
    }
}
