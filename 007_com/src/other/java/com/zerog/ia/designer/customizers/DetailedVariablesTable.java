/*
 * JTable for a DetailedVariableTableModel that paints alternating row stripes behind its cells and
 * sizes its three columns by percentage. Every cell gets a fresh DetailedVariablesTableRenderer
 * and DetailedVariablesTableEditor bound to the same model. When the table is opaque,
 * paintComponent fills the stripes itself and then lets JTable paint the cells with opacity
 * switched off for that one call.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DetailedVariablesTable
extends JTable {
    public DetailedVariableTableModel model;
    public Color[] rowColors = new Color[2];
    private boolean opaque = false;
    public int tableWidth = 0;

    public DetailedVariablesTable(DetailedVariableTableModel model) {
        super(model);
        this.model = model;
        this.setDragEnabled(false);
        // Single row selection, 5-pixel gaps between cells, 24-pixel rows, and all columns resized
        // together when the width changes.
        this.setSelectionMode(0);
        this.setIntercellSpacing(new Dimension(5, 5));
        this.setRowHeight(24);
        this.setAutoResizeMode(4);
        // The width must be computed before updateColumnWidths uses it; the header is made 40
        // pixels tall.
        this.computeTableWidth();
        this.getTableHeader().setPreferredSize(new Dimension(this.getTableHeader().getWidth(), 40));
        this.getTableHeader().setReorderingAllowed(false);
        this.updateColumnWidths();
    }

    private void updateColumnWidths() {
        if (this.tableWidth == 0) {
            return;
        }
        // Splits the width 30/15/55 percent among the name, check box and help columns: 740 gives
        // 222, 111 and 407, and 1000 gives 300, 150 and 550.
        this.getColumnModel().getColumn(0).setPreferredWidth(30 * this.tableWidth / 100);
        this.getColumnModel().getColumn(2).setPreferredWidth(55 * this.tableWidth / 100);
        this.getColumnModel().getColumn(1).setPreferredWidth(15 * this.tableWidth / 100);
    }

    private void computeTableWidth() {
        // The measured width is replaced right away: 1000 when the parent is wider than 1000
        // pixels, otherwise 740, including when there is no parent yet.
        this.tableWidth = this.getWidth();
        if (this.getParent() != null && this.getParent().getSize().getWidth() > 1000.0) {
            this.tableWidth = 1000;
        } else {
            this.tableWidth = 740;
        }
    }

    @Override
    public String getColumnName(int column) {
        return this.model.getColumnName(column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return new DetailedVariablesTableRenderer(this.model);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return new DetailedVariablesTableEditor(this.model);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        this.computeTableWidth();
        this.opaque = this.isOpaque();
        if (!this.opaque) {
            super.paintComponent(graphics);
            return;
        }
        // Fill the background with alternating row stripes, then paint the table transparently on top.
        this.computeRowColors();
        Insets insets = this.getInsets();
        int width = this.getWidth() - insets.left - insets.right;
        int height = this.getHeight() - insets.top - insets.bottom;
        int x = insets.left;
        int y = insets.top;
        // Stripes start at row 0 at the top of the component, and the loop fits only whole rows.
        // For example, a height of 100 with 24-pixel rows paints 4 stripes (96 pixels) and fills
        // the leftover 4 pixels with rowColors[0].
        int firstRow = 0;
        int rowCount = 0;
        int rowHeight = this.getRowHeight();
        // A row height of 0 or less paints no full stripes, so the whole area gets the leftover
        // fill.
        if (rowHeight > 0) {
            rowCount = height / rowHeight;
        }
        int row = firstRow;
        while (row < rowCount) {
            graphics.setColor(this.rowColors[row & 1]);
            graphics.fillRect(x, y, width, rowHeight);
            ++row;
            y += rowHeight;
        }
        int remaining = insets.top + height - y;
        if (remaining > 0) {
            graphics.setColor(this.rowColors[rowCount & 1]);
            graphics.fillRect(x, y, width, remaining);
        }
        // With opacity off, JTable does not clear its background over the stripes; opacity is then
        // restored so later paints take this path again.
        this.setOpaque(false);
        super.paintComponent(graphics);
        this.setOpaque(true);
    }

    private void computeRowColors() {
        // Stripe 0 is the table background; with no background, both stripes are white.
        this.rowColors[0] = this.getBackground();
        if (this.rowColors[0] == null) {
            this.rowColors[0] = this.rowColors[1] = Color.white;
            return;
        }
        Color color = UIManager.getColor("Tree.selectionBackground");
        if (color == null) {
            color = SystemColor.textHighlight;
        }
        if (color == null) {
            this.rowColors[1] = this.rowColors[0];
            return;
        }
        float[] backgroundHsb = Color.RGBtoHSB(this.rowColors[0].getRed(), this.rowColors[0].getGreen(), this.rowColors[0].getBlue(), null);
        float[] selectionHsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // The hue comes from the selection colour unless that colour is grey or black, in which
        // case the background hue is kept. Saturation is 90% from the background and 10% from the
        // selection.
        float hue = selectionHsb[1] == 0.0f || selectionHsb[2] == 0.0f ? backgroundHsb[0] : selectionHsb[0];
        // Brightness moves 0.05 toward the middle: a white background (brightness 1) gives 0.95,
        // and a background below 0.5 gets 0.05 lighter.
        this.rowColors[1] = Color.getHSBColor(hue, 0.9f * backgroundHsb[1] + 0.1f * selectionHsb[1], backgroundHsb[2] + (backgroundHsb[2] < 0.5f ? 0.05f : -0.05f));
    }
}
