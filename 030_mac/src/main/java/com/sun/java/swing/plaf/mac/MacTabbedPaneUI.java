/*
 * Paints a tabbed pane in a Mac style: each tab's outline is built from slices of a border image
 * (a top piece, a stack of three-pixel middle pieces that step outward, and a bottom piece), rows
 * of tabs are stacked with overlap and indented, and the selected tab's row is moved next to the
 * content. maxTabHeight fixes the tab height and the count of middle pieces, and layout, widths,
 * painting and hit testing all read that count, so it must run before them; the layout manager and
 * the base sizing hooks call it. paint sets a pane state and paintTab derives a per-tab state,
 * which the border, background and row helpers then read from fields. Colors and border images
 * come from UIManager into static arrays shared by every instance, and an inner mouse listener
 * replaces the base one, highlighting a pressed tab and selecting it only when released over that
 * same tab.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 * paint is replaced wholesale, so base-class tab and content-border painting runs only where this
 * class calls it.
 */
public class MacTabbedPaneUI extends BasicTabbedPaneUI {
    // Border definitions.

    static final int TAB_TOP_SEGMENT    = 0;
    static final int TAB_MIDDLE_SEGMENT = 1;
    static final int TAB_BOTTOM_SEGMENT = 2;

    /**
     * Second index into tabBorderX, choosing the left or the right slice of a segment.
     */
    static final int TAB_LEFT_SIDE  = 0;
    static final int TAB_RIGHT_SIDE = 1;

    // {top, middle, bottom}
    static final int[] tabBorderSize = {5, 3, 4};
    /**
     * Source-image row where each segment's slice starts; each value is the previous start plus
     * the previous size in tabBorderSize (0, 0 + 5, 5 + 3), so the three slices sit one under
     * another in the image.
     */
    static final int[] tabBorderY = {0, 5, 8};
    // {{tab top x's}, {tab mid x's}, {tab bot x's}}
    static final int[][] tabBorderX = {{3, 8}, {2, 11}, {0, 12}};

    static final int TOP_BORDER_HEIGHT = 3;

    // Horizontal slop between the left edge of a tab row border and its first tab.
    static final int ROW_INDENT_SLOP = 6;

    //
    // Initialize the tab and pane color arrays

    private static final int ENABLED = 0;
    /**
     * These states index the first dimension of tabColor and tabBorder; paneColor is allocated
     * with only the ENABLED and DISABLED rows, so FRONT and PRESSED must never be used as a pane
     * state.
     */
    private static final int DISABLED = 1;
    private static final int FRONT = 2;
    private static final int PRESSED = 3;

    /**
     * Second index into a tabColor row.
     */
    private static final int TAB_BACKGROUND = 0;
    private static final int TAB_FOREGROUND = 1;
    private static final int TAB_HILITE1 = 2;
    private static final int TAB_HILITE2 = 3;

    /**
     * Second index into a paneColor row; the nine values match the nine columns allocated in
     * installDefaults.
     */
    private static final int PANE_BACKGROUND = 0;
    private static final int PANE_BORDER = 1;
    private static final int PANE_BEVEL_HILITE1 = 2;
    private static final int PANE_BEVEL_HILITE2 = 3;
    private static final int PANE_BEVEL_SHADOW1 = 4;
    private static final int PANE_BEVEL_SHADOW2 = 5;
    private static final int PANE_BEVEL_ACCENT1 = 6;
    private static final int PANE_BEVEL_ACCENT2 = 7;
    private static final int PANE_BEVEL_ACCENT3 = 8;

    /**
     * One shared instance, returned by getContentBorderInsets to every caller and every pane.
     */
    private static Insets contentBorderInsets = new Insets(3, 3, 3, 3);

    /**
     * Static, so filled once by the first installDefaults and shared by all panes; the DISABLED
     * and PRESSED rows stay null until paint or mousePressed first needs them.
     */
    private static Color[][] tabColor = null;
    private static Color[][] paneColor = null;
    /**
     * Border images indexed by state; paintTabBorder picks one by paintingTabState and slices it
     * with the tabBorderX, tabBorderY and tabBorderSize tables.
     */
    private static ImageIcon[] tabBorder = null;

    /**
     * Vertical overlap between stacked runs, passed as vertPad to arrangeTabs and returned by
     * getTabRunOverlay.
     */
    protected int overlay;
    /**
     * Written only by maxTabHeight and read by painting, tab width, run indent and
     * getTopSegmentIndent, so a stale value skews all of them at once.
     */
    protected int numMidSegments;
    /**
     * Index of the tab drawn in PRESSED state, or -1; written by the mouse listener and read by
     * paintTab.
     */
    protected int mouseHiliteTab = -1;
    /**
     * Set by paint before any border is drawn; the helper painters index paneColor with it, so
     * they rely on paint having set it first.
     */
    protected int paintingPaneState = ENABLED;
    /**
     * Set per tab by paintTab and read by paintTabBorder and paintTabBackground while that tab is
     * painted.
     */
    protected int paintingTabState = ENABLED;
    protected MacTabbedPaneMouseGetter macTabbedPaneMouseGetter =
        new MacTabbedPaneMouseGetter();

    public MacTabbedPaneUI() {
        // Six pixels of overlap: with a 24-pixel tab, each run starts 18 pixels below the one
        // above it.
        overlay = 6;
    }

    public static ComponentUI createUI(JComponent c) {
        return new MacTabbedPaneUI();
    }

    public void installUI(JComponent c) {
        // The base install runs first so its mouseListener exists and is registered before it is
        // swapped for this class's listener, which also takes motion events for drag tracking.
        super.installUI(c);
        // Without this removal the base listener would also react to presses alongside the
        // release-to-select handling below.
        c.removeMouseListener(mouseListener);
        c.addMouseListener(macTabbedPaneMouseGetter);
        c.addMouseMotionListener(macTabbedPaneMouseGetter);
    }

    public void uninstallUI(JComponent c) {
        // Removes this class's listener in both roles it was added under in installUI.
        super.uninstallUI(c);
        c.removeMouseListener(macTabbedPaneMouseGetter);
        c.removeMouseMotionListener(macTabbedPaneMouseGetter);
    }

    protected void initPressedTabColors() {
        // Fills the PRESSED row lazily; mousePressed calls this while that row's background entry
        // is still null.
        tabColor[PRESSED][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.pressedTabBackground");
        tabColor[PRESSED][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.pressedTabForeground");
        tabColor[PRESSED][TAB_HILITE1]    = UIManager.getColor("TabbedPane.pressedTabHilite1");
        tabColor[PRESSED][TAB_HILITE2]    = UIManager.getColor("TabbedPane.pressedTabHilite2");
    }

    protected void initDisabledColors() {
        // Fills the DISABLED rows of both color tables and the disabled border image; paint calls
        // this the first time it paints a disabled pane.
        tabColor[DISABLED][TAB_BACKGROUND]  = UIManager.getColor("TabbedPane.disabledTabBackground");
        tabColor[DISABLED][TAB_FOREGROUND]  = UIManager.getColor("TabbedPane.disabledTabForeground");
        tabColor[DISABLED][TAB_HILITE1]     = UIManager.getColor("TabbedPane.disabledTabHilite1");
        tabColor[DISABLED][TAB_HILITE2]     = UIManager.getColor("TabbedPane.disabledTabHilite2");
        paneColor[DISABLED][PANE_BACKGROUND]      = UIManager.getColor("TabbedPane.disabledPaneBackground");
        paneColor[DISABLED][PANE_BORDER]          = UIManager.getColor("TabbedPane.disabledPaneBorder");
        paneColor[DISABLED][PANE_BEVEL_HILITE1]   = UIManager.getColor("TabbedPane.disabledPaneBevelHilite1");
        paneColor[DISABLED][PANE_BEVEL_HILITE2]   = UIManager.getColor("TabbedPane.disabledPaneBevelHilite2");
        paneColor[DISABLED][PANE_BEVEL_SHADOW1]   = UIManager.getColor("TabbedPane.disabledPaneBevelShadow1");
        paneColor[DISABLED][PANE_BEVEL_SHADOW2]   = UIManager.getColor("TabbedPane.disabledPaneBevelShadow2");
        paneColor[DISABLED][PANE_BEVEL_ACCENT1]   = UIManager.getColor("TabbedPane.disabledPaneBevelAccent1");
        paneColor[DISABLED][PANE_BEVEL_ACCENT2]   = UIManager.getColor("TabbedPane.disabledPaneBevelAccent2");
        tabBorder[DISABLED] = (ImageIcon) UIManager.getIcon("TabbedPane.disabledTabBorder");
    }

    protected void installDefaults() {
        super.installDefaults();

        // The null check makes the load happen once per class, so later installs, and later
        // changes to these UIManager keys, reuse the first values loaded.
        if (tabColor == null) {
            // Four state rows; DISABLED and PRESSED are left null here and loaded on demand.
            tabColor = new Color[4][5];

            tabColor[ENABLED][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.enabledTabBackground");
            tabColor[ENABLED][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.enabledTabForeground");
            tabColor[ENABLED][TAB_HILITE1]    = UIManager.getColor("TabbedPane.enabledTabHilite1");
            tabColor[ENABLED][TAB_HILITE2]    = UIManager.getColor("TabbedPane.enabledTabHilite2");
            tabColor[FRONT][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.selectedTabBackground");
            tabColor[FRONT][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.selectedTabForeground");
            tabColor[FRONT][TAB_HILITE1]    = UIManager.getColor("TabbedPane.selectedTabHilite1");
            tabColor[FRONT][TAB_HILITE2]    = UIManager.getColor("TabbedPane.selectedTabHilite2");

            // Only ENABLED and DISABLED rows exist in this table.
            paneColor = new Color[2][9];

            paneColor[ENABLED][PANE_BACKGROUND]      = UIManager.getColor("TabbedPane.enabledPaneBackground");
            paneColor[ENABLED][PANE_BORDER]          = UIManager.getColor("TabbedPane.enabledPaneBorder");
            paneColor[ENABLED][PANE_BEVEL_HILITE1]   = UIManager.getColor("TabbedPane.enabledPaneBevelHilite1");
            paneColor[ENABLED][PANE_BEVEL_HILITE2]   = UIManager.getColor("TabbedPane.enabledPaneBevelHilite2");
            paneColor[ENABLED][PANE_BEVEL_SHADOW1]   = UIManager.getColor("TabbedPane.enabledPaneBevelShadow1");
            paneColor[ENABLED][PANE_BEVEL_SHADOW2]   = UIManager.getColor("TabbedPane.enabledPaneBevelShadow2");
            paneColor[ENABLED][PANE_BEVEL_ACCENT1]   = UIManager.getColor("TabbedPane.enabledPaneBevelAccent1");
            paneColor[ENABLED][PANE_BEVEL_ACCENT2]   = UIManager.getColor("TabbedPane.enabledPaneBevelAccent2");
            paneColor[ENABLED][PANE_BEVEL_ACCENT3]   = UIManager.getColor("TabbedPane.enabledPaneBevelAccent3");

            tabBorder = new ImageIcon[4];

            tabBorder[ENABLED] = (ImageIcon) UIManager.getIcon("TabbedPane.enabledTabBorder");
            tabBorder[FRONT] = (ImageIcon) UIManager.getIcon("TabbedPane.selectedTabBorder");
            tabBorder[PRESSED] = (ImageIcon) UIManager.getIcon("TabbedPane.pressedTabBorder");
        }
    }

    /**
     *  TabbedPaneUI implementation
     */
    public void paint(Graphics g, JComponent c) {
        JTabbedPane pane = (JTabbedPane)c;
        int tabPlacement = pane.getTabPlacement();
        int selectedIndex = pane.getSelectedIndex();
        int tabCount = pane.getTabCount();

        if (tabCount != rects.length) {
            // The layout is out of date; recalculate it before painting.
            calculateLayoutInfo(pane);
        }

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Rectangle clipRect = g.getClipBounds();

        Rectangle bounds = pane.getBounds();
        Insets insets = pane.getInsets();
        int width = bounds.width;
        int height = bounds.height;

        // Height of all stacked runs together; the side and bottom frame of the content area
        // starts at this y.
        int totalTabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);

        // The pane state drives every tab: a disabled pane paints all its tabs, the selected one
        // included, in DISABLED colors.
        if (pane.isEnabled()) {
            paintingPaneState = ENABLED;
        }
        else {
            // Disabled colors load on first use; the tab background entry stands for the whole
            // set.
            if (tabColor[DISABLED][TAB_BACKGROUND] == null) {
                initDisabledColors();
            }
            paintingPaneState = DISABLED;
        }

        // Translate graphics to 'inside' top left of pane.
        g.translate(insets.left, insets.top);

        // Runs are painted from the last index down to run 0; arrangeTabs places the last run at
        // the top and run 0 lowest, so each lower run is drawn over the overlap of the row above,
        // and run 0, holding the selected tab, ends up on top.
        for (int i = runCount - 1; i >= 0; i--) {
            int start = tabRuns[i];
            // A run ends one before the next run's start, taken circularly; the run followed by
            // start 0 holds the final tabs and ends at tabCount - 1. Example: tabRuns {3, 6, 0}
            // with 9 tabs gives runs 3..5, 6..8 and 0..2.
            int next = tabRuns[(i == (runCount - 1))? 0 : i + 1];
            int end = (next != 0 ? next - 1 : tabCount - 1);

            // The row border starts one pixel left of the run's indent slop and reaches the pane's
            // right edge; it is drawn before this run's tabs so the selected tab's extra rows can
            // cover it.
            int rowLeftX = rects[start].x - ROW_INDENT_SLOP - 1;
            paintTabRowBorder(g, rowLeftX, rects[start].y + rects[start].height, width - rowLeftX);

            for (int j = start; j <= end; j++) {
                // Tabs wholly outside the clip are skipped.
                if (rects[j].intersects(clipRect)) {
                    paintTab(g, pane, rects, j, iconRect, textRect);
                }
            }
        }

        // paintContentBorderTop draws nothing in this class.
        paintContentBorderTop(g, selectedIndex, totalTabHeight, width);
        // The frame spans from the bottom of the tab area to the pane's full height, in
        // coordinates already shifted by the insets.
        paintContentBorderSidesAndBottom(g, 0, totalTabHeight, width, height - totalTabHeight);

        // Translate graphics back to original top left of pane.
        g.translate(-insets.left, -insets.top);
    }

    protected void paintTab(Graphics g, JTabbedPane pane, Rectangle[] rects, int i,
                            Rectangle iconRect, Rectangle textRect) {

        // The tab starts from the pane's state and only an enabled pane changes it: the selected
        // tab becomes FRONT, otherwise the highlighted tab becomes PRESSED; FRONT wins when both
        // match.
        paintingTabState = paintingPaneState;

        if (paintingTabState == ENABLED) {
            if (i == pane.getSelectedIndex()) {
                paintingTabState = FRONT;
            }
            else if (i == mouseHiliteTab) {
                paintingTabState = PRESSED;
            }
        }

        Rectangle tabRect = rects[i];
        int selectedIndex = pane.getSelectedIndex();
        int tabPlacement = pane.getTabPlacement();

        boolean isSelected = (selectedIndex == i);

        // Draw the tab itself and its border.
        paintTabBackground(g, pane, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        // The border is drawn after the background so its image slices lie over the edges of the
        // filled interior.
        paintTabBorder(g, pane, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

        String title = pane.getTitleAt(i);
        Font font = pane.getFont();
        FontMetrics metrics = g.getFontMetrics(font);
        Icon icon = pane.getIconAt(i);

        // Label layout, text and icon calls pass a fixed placement of 1 rather than the pane's
        // tabPlacement.
        layoutLabel(1, metrics, i, title, icon, tabRect, iconRect, textRect, isSelected);
        paintText(g, 1, font, metrics, i, title, textRect, isSelected);
        paintIcon(g, 1, i, icon, iconRect, isSelected);

        // paintFocusIndicator has an empty body here, so no focus mark is drawn.
        paintFocusIndicator(g, pane, rects, i, iconRect, textRect);
    }

    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
        // Zero keeps the selected tab's label at the same height as the other labels.
        return 0;
    }

    protected void paintTabRowBorder(Graphics g, int leftX, int rightY, int height) {
        // Draws three horizontal lines starting at (leftX, rightY), using the third argument as
        // their length: the border row, then two highlight rows, all in the pane state's colors.
        g.translate(leftX, rightY);

        g.setColor(paneColor[paintingPaneState][PANE_BORDER]); // Row border.
        g.drawLine(0, 0, height, 0);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE1]); // Row hilite.
        g.drawLine(0, 1, height, 1);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE2]); // Row hilite.
        g.drawLine(0, 2, height, 2);

        g.translate(-leftX, -rightY);
    }

    protected void paintFocusIndicator(Graphics g, JTabbedPane pane, Rectangle[] rects,
                                       int tabIndex, Rectangle iconRect, Rectangle textRect) {
    }

    protected void paintContentBorderTop(Graphics g, int selectedIndex, int tabPlacement, int height) {
    }

    /**
     * Draws a one-pixel frame on the left, right and bottom, then a two-pixel inner bevel:
     * highlights down the left, shadows along the right and bottom, and single accent pixels where
     * highlight meets shadow at the top-right and bottom-left corners.
     */
    protected void paintContentBorderSidesAndBottom(Graphics g, int x, int y, int width, int height) {
        g.translate(x, y);

        // Decrementing turns the sizes into the last pixel's coordinate; for width 200 the right
        // edge is drawn at x 199.
        height--;
        width--;

        g.setColor(paneColor[paintingPaneState][PANE_BORDER]);
        g.drawLine(0, 0, 0, height); // left
        g.drawLine(width, 0, width, height); // right
        g.drawLine(1, height, width - 1, height); // bottom

        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE1]);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE2]);
        g.drawLine(2, 1, 2, height - 3);

        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT1]); // upper right tl highlight
        g.drawLine(width - 1, 1, width - 1, 1);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW1]); // right edge shadow
        g.drawLine(width - 1, 2, width - 1, height - 1);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT2]); // upper right br highlight
        g.drawLine(width - 2, 2, width - 2, 2);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW2]); // right edge shadow
        g.drawLine(width - 2, 3, width - 2, height - 2);

        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT1]); // lower left tl highlight
        g.drawLine(1, height - 1, 1, height - 1);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW1]); // bottom edge shadow
        g.drawLine(2, height - 1, width - 2, height - 1);

        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT2]); // lower left br highlight
        g.drawLine(2, height - 2, 2, height - 2);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW2]); // bottom edge shadow
        g.drawLine(3, height - 2, width - 3, height - 2);

        g.translate(-x, -y);
    }

    /**
     * Draws one pixel at offset from the left and its mirror at rowRight - offset on the same row;
     * a null c2 leaves c1 set, so both pixels match. Example: offset 1 with rowRight 60 draws x 1
     * and x 59.
     */
    private void paintTabBorderPixel(Graphics g, Color c1, Color c2, int offset, int y, int rowRight) {
        // Left edge pixel.
        g.setColor(c1);
        g.drawLine(offset, y, offset, y);
        // Right edge pixel.
        if (c2 != null) {
            g.setColor(c2);
        }
        g.drawLine(rowRight - offset, y, rowRight - offset, y);
    }

    /**
     * Assembles the outline from image slices: two 5-pixel top corners set in by
     * getTopSegmentIndent with three lines filled between them, then numMidSegments 3-pixel slices
     * per side each one pixel further out, then 4-pixel bottom slices flush with both sides. With
     * numMidSegments 5 the indent is 7, the middle slices run from x 6 to x 2, and the bottom
     * starts at y 20.
     */
    protected void paintTabBorder(Graphics g, JTabbedPane pane, int x, int y, int width, int height, boolean isSelected) {
        // The image depends on paintingTabState, so paintTab must set that state before this runs.
        Image image = tabBorder[paintingTabState].getImage();
        g.translate(x, y);

        int segmentXIndent = getTopSegmentIndent();
        // Paint top segment.
        // Left.
        g.drawImage(image, segmentXIndent, 0, segmentXIndent + tabBorderSize[TAB_TOP_SEGMENT], tabBorderSize[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_TOP_SEGMENT], tabBorderY[TAB_TOP_SEGMENT] + tabBorderSize[TAB_TOP_SEGMENT], pane);
        // Shim.
        int shimLeft = segmentXIndent + tabBorderSize[TAB_TOP_SEGMENT];
        // The shim spans between the two top corners; rows 0, 1 and 2 get the pane border color
        // and the tab's two highlight colors.
        int shimRight = width - (segmentXIndent + tabBorderSize[TAB_TOP_SEGMENT]);
        g.setColor(paneColor[paintingPaneState][PANE_BORDER]);
        g.drawLine(shimLeft, 0, shimRight, 0);
        g.setColor(tabColor[paintingTabState][TAB_HILITE1]);
        g.drawLine(shimLeft, 1, shimRight, 1);
        g.setColor(tabColor[paintingTabState][TAB_HILITE2]);
        g.drawLine(shimLeft, 2, shimRight, 2);
        // Right.
        g.drawImage(image, width - (segmentXIndent + tabBorderSize[TAB_TOP_SEGMENT]), 0, width - segmentXIndent, tabBorderSize[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_RIGHT_SIDE], tabBorderY[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_TOP_SEGMENT], tabBorderY[TAB_TOP_SEGMENT] + tabBorderSize[TAB_TOP_SEGMENT], pane);

        int currY = tabBorderSize[TAB_TOP_SEGMENT];
        // Starts one past the first slice's x because the loop decrements before drawing.
        int currXIndent = tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + numMidSegments;

        // Paint middle segments from the top of the mid region to the bottom.
        for (int i = 0; i < numMidSegments; i++) {
            // Left.
            currXIndent--;
            g.drawImage(image, currXIndent, currY, currXIndent + tabBorderSize[TAB_MIDDLE_SEGMENT], currY + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderY[TAB_MIDDLE_SEGMENT] + tabBorderSize[TAB_MIDDLE_SEGMENT], pane);
            // Right.
            g.drawImage(image, width - (currXIndent + tabBorderSize[TAB_MIDDLE_SEGMENT]), currY, width - currXIndent, currY + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_RIGHT_SIDE], tabBorderY[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderY[TAB_MIDDLE_SEGMENT] + tabBorderSize[TAB_MIDDLE_SEGMENT], pane);
            currY += tabBorderSize[TAB_MIDDLE_SEGMENT];
        }

        // Paint lower segment.
        // Left.
        g.drawImage(image, 0, currY, tabBorderSize[TAB_BOTTOM_SEGMENT], currY + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderY[TAB_BOTTOM_SEGMENT] + tabBorderSize[TAB_BOTTOM_SEGMENT], pane);
        // Right.
        g.drawImage(image, width - tabBorderSize[TAB_BOTTOM_SEGMENT], currY, width, currY + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_RIGHT_SIDE], tabBorderY[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderY[TAB_BOTTOM_SEGMENT] + tabBorderSize[TAB_BOTTOM_SEGMENT], pane);

        // The selected tab gets three more rows just below its rectangle, at y maxTabHeight, the
        // same rows where paintTabRowBorder drew the row border; each fill widens by one pixel per
        // side (from x 3, 2, then 1) in the front background, with enabled pane colors at the
        // edges.
        if (paintingTabState == FRONT) {
            int shimTop = currY + tabBorderSize[TAB_BOTTOM_SEGMENT];

            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BORDER], null, 0, shimTop, width);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE1], paneColor[ENABLED][PANE_BEVEL_ACCENT3], 1, shimTop, width);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], paneColor[ENABLED][PANE_BACKGROUND], 2, shimTop, width);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(3, shimTop, width - 3, shimTop);
            shimTop++;
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE1], null, 0, shimTop, width);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], paneColor[ENABLED][PANE_BEVEL_HILITE1], 1, shimTop, width);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(2, shimTop, width - 2, shimTop);
            shimTop++;
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], null, 0, shimTop, width);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(1, shimTop, width - 1, shimTop);
        }

        g.translate(-x, -y);
    }

    /**
     * Fills the interior in the same stepped shape as the border: a 2-pixel strip in the top slice
     * from y 3, one 3-pixel band per middle slice widening by two, then a 4-pixel band. With width
     * 60 and numMidSegments 5: top strip x 12 width 37, first band x 9 width 43, bottom band x 4
     * width 53.
     */
    protected void paintTabBackground(Graphics g, JTabbedPane pane, int x, int y, int width, int height, boolean isSelected) {
        g.translate(x, y);
        g.setColor(tabColor[paintingTabState][TAB_BACKGROUND]);

        // top
        int inset = getTopSegmentIndent() + tabBorderSize[TAB_TOP_SEGMENT];
        g.fillRect(inset, 3, width - (2 * inset) + 1, tabBorderSize[TAB_TOP_SEGMENT] - 3);
        // ends
        int currY = tabBorderSize[TAB_TOP_SEGMENT];
        int currXIndent = tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + numMidSegments - 1 + tabBorderSize[TAB_MIDDLE_SEGMENT];
        int currWidth = width - (2 * currXIndent) + 1;
        for (int i = 0; i < numMidSegments; i++) {
            g.fillRect(currXIndent, currY, currWidth, tabBorderSize[TAB_MIDDLE_SEGMENT]);
            currY += tabBorderSize[TAB_MIDDLE_SEGMENT];
            currXIndent--;
            currWidth += 2;
        }
        // bottom
        g.fillRect(currXIndent, currY, currWidth, tabBorderSize[TAB_BOTTOM_SEGMENT]);

        g.translate(-x, -y);
    }

    /**
     *  TabbedPaneUI implementation
     */
    protected void calculateLayoutInfo(JTabbedPane pane) {
        Insets insets = pane.getInsets();

        int runPlacement = 0;
        // The tab height is computed first because it also refreshes numMidSegments, which the tab
        // widths and run indents read.
        maxTabHeight = maxTabHeight(pane);
        Font font = pane.getFont();
        // Both bounds are the pane's right edge inside the insets; arrangeTabs wraps tabs against
        // maxX.
        int minX = pane.getSize().width - insets.right;
        int maxX = minX;

        // Calculate the width and height of the complete layout
        int tabCount = pane.getTabCount();
        assureRectsCreated(tabCount);

        // Arrange the tabs.
        arrangeTabs(runPlacement, maxTabHeight, overlay, font, minX, maxX, tabCount, pane);

        padSelectedTab(pane);
    }

    /**
     * Lays tabs out in two passes: first each tab follows the previous one and wraps to a new run
     * at insets.left once its right edge passes maxX, noting which run holds the selected tab;
     * then the runs are rotated so that run comes first, and each run gets its y and its indent.
     */
    protected void arrangeTabs(int runPlacement, int maxTabHeight, int vertPad,
        Font font, int minX, int maxX, int tabCount, JTabbedPane pane) {

        int selectedTabRun = -1;
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        Insets insets = pane.getInsets();
        int tabPlacement = pane.getTabPlacement();
        int currY = insets.top;
        runCount = 0;

        // First, arrange the tabs into runs, wrapping them around if needed.
        for (int i = 0; i < tabCount; i++) {
            Rectangle rect = rects[i];

            if (i > 0) {
                rect.x = rects[i-1].x + rects[i-1].width;
            }
            else {
                tabRuns[0] = 0;
                runCount = 1;
                rect.x = insets.left;
            }

            rect.width = tabWidth(pane, i, metrics);

            // Because the first tab of a run is exempt, a tab wider than maxX sits alone in its
            // run rather than leaving an empty run.
            if (rect.x != insets.left) { // Never move the first tab of a run.
                if (rect.x + rect.width > maxX) {
                    // tabRuns grows before the write once runCount has reached its last slot.
                    if (runCount > tabRuns.length - 1) {
                        expandTabRunsArray();
                    }
                    tabRuns[runCount++] = i;
                    rect.x = insets.left;
                }
            }

            // Initialize y position in case there's just one run.
            rect.y = currY;
            rect.height = maxTabHeight;

            if (i == pane.getSelectedIndex()) {
                // runCount - 1 is the run this tab landed in; it stays -1 when no tab is selected,
                // and rotation then does nothing.
                selectedTabRun = runCount - 1;
            }
        }

        // Second, stack the runs vertically and indent each run.
        rotateTabRuns(tabPlacement, selectedTabRun);

        int columnCurrY = currY;
        // Runs are stacked top down from the last index to run 0, so the selected run, index 0
        // after rotation, sits lowest next to the content. Each step moves down maxTabHeight -
        // vertPad: with 24-pixel tabs and overlay 6, three runs sit at top, top + 18 and top + 36.
        for (int currColumn = runCount - 1; currColumn >= 0; currColumn--) {
            int start = tabRuns[currColumn];
            int next = tabRuns[currColumn == (runCount - 1)? 0 : currColumn + 1];
            int end = (next != 0 ? next - 1 : tabCount - 1);

            for (int i = start; i <= end; i++) {
                Rectangle rect = rects[i];
                rect.y = columnCurrY;
                // The indent grows with the run index; see getRunIndent.
                rect.x += getRunIndent(currColumn);
            }
            if (currColumn != runPlacement || runCount > 1) {
                padRun(start, end, minX);
            }
            columnCurrY += maxTabHeight - vertPad;
        }
    }

    /**
     * Turns the runs over until the given run comes first.
     */
    protected void rotateTabRuns(int tabPlacement, int selectedRun) {
        // Rotates left by one, selectedRun times: {0, 3, 6} with selectedRun 1 becomes {3, 6, 0}.
        // The cost is selectedRun times runCount moves.
        for (int i = 0; i < selectedRun; i++) {
            int save = tabRuns[0];
            for (int j = 1; j < runCount; j++) {
                tabRuns[j - 1] = tabRuns[j];
            }
            tabRuns[runCount - 1] = save;
        }
    }

    protected int getRunIndent(int offset) {
        // Each run index adds a step of top indent plus top slice plus slop, over a base of
        // ROW_INDENT_SLOP. With indent 7 the step is 18, so runs 0, 1 and 2 are indented 6, 24 and
        // 42.
        return (((getTopSegmentIndent() + tabBorderSize[TAB_TOP_SEGMENT] + ROW_INDENT_SLOP) * offset) + ROW_INDENT_SLOP);
    }

    protected void padRun(int start, int end, int runPlacement) {
    }

    protected void padSelectedTab(JTabbedPane pane) {
    }

    /**
     * Width is the slanted indent on both sides, plus icon width and textIconGap when there is an
     * icon, plus the title's string width. With indent 7, a 16-pixel icon, a gap of 4 and a
     * 40-pixel title: 14 + 20 + 40 = 74.
     */
    protected int tabWidth(JTabbedPane pane, int tabIndex, FontMetrics metrics) {
        int indent = getTopSegmentIndent();
        String title = pane.getTitleAt(tabIndex);
        Icon icon = pane.getIconAt(tabIndex);
        int width = 2 * indent;

        if (icon != null) {
            width += icon.getIconWidth() + textIconGap;
        }

        return width + metrics.stringWidth(title);
    }

    protected Insets getContentBorderInsets(int tabPlacement) {
        return contentBorderInsets;
    }

    /**
     * @return int the maximum tab height
     */
    protected int maxTabHeight(JTabbedPane pane) {
        int tabCount = pane.getTabCount();
        int result = 0;
        Font font = pane.getFont();
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

        result = metrics.getHeight();

        // The post-decrement makes tabCount run from the last index down to 0.
        while (tabCount -- > 0) {
            Icon icon = pane.getIconAt(tabCount);

            if (icon != null) {
                int iconHeight = icon.getIconHeight();

                if (iconHeight > (result)) {
                    result = iconHeight;
                }
            }
        }

        // Round up to a multiple of the middle segment height.
        int remainder = result % tabBorderSize[TAB_MIDDLE_SEGMENT];

        if (remainder > 0) {
            result += tabBorderSize[TAB_MIDDLE_SEGMENT] - remainder;
        }
        // One slice's worth is taken off the rounded height: 18 / 3 - 1 = 5.
        numMidSegments = (result / tabBorderSize[TAB_MIDDLE_SEGMENT]) - 1;
        maxTabHeight = tabBorderSize[TAB_TOP_SEGMENT] +
                        (numMidSegments * tabBorderSize[TAB_MIDDLE_SEGMENT]) +
                        tabBorderSize[TAB_BOTTOM_SEGMENT];
        return maxTabHeight;
    }

    /**
     * Refines the base hit test by cutting the slanted corners off the tab rectangle; points more
     * than getTopSegmentIndent in from both sides always hit, and a point in the right corner is
     * mirrored into the left one so a single test covers both sides.
     */
    public int tabForCoordinate(JTabbedPane pane, int x, int y) {
        int result = super.tabForCoordinate(pane, x, y);

        if (result >= 0) {
            int localX = x - rects[result].x;
            int localY = y - rects[result].y;
            int indent = getTopSegmentIndent();

            // Mirroring example: width 60, indent 7 and localX 56 gives localX 4.
            if (localX > (rects[result].width - indent)) {
                localX = rects[result].width - localX;
            }
            else if (localX > indent) {
                return result;
            }

            // In the top slice a point misses when within indent - 5 of the side, so with indent 7
            // localX 0 to 2 miss.
            if (localY <= tabBorderSize[TAB_TOP_SEGMENT]) {
                if (localX <= indent - tabBorderSize[TAB_TOP_SEGMENT]) {
                    result = -1;
                }
            }
            else if (localY < maxTabHeight - tabBorderSize[TAB_BOTTOM_SEGMENT] &&
                     localX <= (((localY - tabBorderSize[TAB_TOP_SEGMENT]) / tabBorderSize[TAB_MIDDLE_SEGMENT]) + tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE])) {
                // In the middle slices the miss limit is (localY - 5) / 3 + 2 with integer
                // division: localY 11 gives a limit of 4, so localX 0 to 4 miss. Points in the
                // bottom slice always hit.
                result = -1;
            }
        }
        return result;
    }

    /**
     * The layout manager, the preferred size and the content placement of the base class run
     * through this class's layout, tab sizes and run overlay.
     */
    protected LayoutManager createLayoutManager() {
        return new TabbedPaneLayout() {
            public void calculateLayoutInfo() {
                // The base pass also marks the runs as current, which tabForCoordinate requires.
                super.calculateLayoutInfo();
                // This class's pass then overwrites rects, runCount and maxTabHeight with its own
                // layout.
                MacTabbedPaneUI.this.calculateLayoutInfo(tabPane);
            }
        };
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        return tabWidth(tabPane, tabIndex, metrics);
    }

    protected int calculateMaxTabHeight(int tabPlacement) {
        // Also refreshes numMidSegments and the maxTabHeight field as a side effect.
        return maxTabHeight(tabPane);
    }

    protected int getTabRunOverlay(int tabPlacement) {
        return overlay;
    }

    private void repaintTab(JTabbedPane pane, int tabIndex) {
        // Repaints just the tab's rectangle rather than the whole pane.
        pane.repaint(rects[tabIndex]);
    }

    private int getTopSegmentIndent() {
        // Horizontal inset of the top corner slices, one pixel more per middle slice: with 5
        // middle slices, 3 + 5 - 1 = 7.
        return tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE] + numMidSegments - 1;
    }

    /**
     * mousePressedTab remembers which tab a press landed on, or -1, while the outer mouseHiliteTab
     * says whether that tab is currently drawn pressed; the two together form the press, drag and
     * release cycle.
     */
    class MacTabbedPaneMouseGetter implements MouseListener, MouseMotionListener, Serializable {
        int mousePressedTab = -1;

        public void mousePressed(MouseEvent e) {
            // Any earlier highlight is dropped before the new hit test.
            mouseHiliteTab = -1;

            JTabbedPane pane = (JTabbedPane) e.getSource();
            mousePressedTab = tabForCoordinate(pane, e.getX(), e.getY());

            // Pressing the already selected tab, or a disabled pane or tab, starts no press and no
            // highlight.
            if (mousePressedTab == pane.getSelectedIndex() || !pane.isEnabled() ||
                (mousePressedTab >= 0 && !pane.isEnabledAt(mousePressedTab))) {
                mousePressedTab = -1;
                return;
            }

            // A press on empty space (-1) passes the check above and simply highlights nothing.
            if (mousePressedTab >= 0) {
                // Pressed colors load here on the first press.
                if (tabColor[PRESSED][TAB_BACKGROUND] == null) {
                    initPressedTabColors();
                }
                mouseHiliteTab = mousePressedTab;
                repaintTab(pane, mouseHiliteTab);
            }
        }

        public void mouseReleased(MouseEvent e) {
            // The highlight is cleared whether or not the release selects anything; selection
            // happens only when the release lands on the tab that was pressed.
            mouseHiliteTab = -1;
            if (mousePressedTab >= 0) {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                int index = tabForCoordinate(pane, e.getX(), e.getY());

                if (mousePressedTab == index) {
                    pane.setSelectedIndex(index);
                }
            }
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
            if (mousePressedTab >= 0) {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                // The highlight follows the pointer: it is the pressed tab while the pointer is
                // over that tab and -1 otherwise, so dragging off and back on toggles it.
                int index = (mousePressedTab == tabForCoordinate(pane, e.getX(), e.getY()))? mousePressedTab: -1;

                // Repaints only when the highlight changes, old tab first and then the new one.
                if (mouseHiliteTab != index) {
                    if (mouseHiliteTab != -1) {
                        repaintTab(pane, mouseHiliteTab);
                    }
                    mouseHiliteTab = index;
                    if (mouseHiliteTab != -1) {
                        repaintTab(pane, mouseHiliteTab);
                    }
                }
            }
        }

        public void mouseMoved(MouseEvent e) {
        }
    }
}
