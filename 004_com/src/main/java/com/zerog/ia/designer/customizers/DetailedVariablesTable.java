/*
 * A JTable for the detailed variable model, with fixed row and header heights. It draws
 * alternating stripes behind its rows when opaque. Column widths are split 30/15/55 percent from a
 * base width of 740 or 1000 pixels. Each cell gets a new renderer and a new editor, both built
 * from the same model.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.gui.DesignerColorPalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DetailedVariablesTable extends JTable {
    public DetailedVariableTableModel model;
    /**
     * Holds the two stripe colours; a stripe's index is chosen by row parity.
     */
    public Color[] rowColors = new Color[2];
    private boolean opaque = false;
    /**
     * Base width used to split the columns; updateWidth only ever sets it to 740 or 1000.
     */
    public int width = 0;

    public DetailedVariablesTable(DetailedVariableTableModel detailedVariableTableModel) {
        super(detailedVariableTableModel);
        this.model = detailedVariableTableModel;
        setDragEnabled(false);
        // Single selection; all columns resize together.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setIntercellSpacing(new Dimension(5, 5));
        setRowHeight(24);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table has no parent yet during construction, so the width here is 740.
        updateWidth();
        getTableHeader().setPreferredSize(new Dimension(getTableHeader().getWidth(), 40));
        getTableHeader().setReorderingAllowed(false);
        // Column widths are applied only here. Later calls to updateWidth change the field but do
        // not resize the columns.
        updateColumnWidths();
        if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
            getTableHeader().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
            setGridColor(Color.LIGHT_GRAY);
        }
    }

    private void updateColumnWidths() {
        if (this.width != 0) {
            // With a width of 740 the columns get 222, 111 and 407 pixels for name, flag and help.
            getColumnModel().getColumn(0).setPreferredWidth((this.width * 30) / 100);
            getColumnModel().getColumn(2).setPreferredWidth((this.width * 55) / 100);
            getColumnModel().getColumn(1).setPreferredWidth((this.width * 15) / 100);
        }
    }

    private void updateWidth() {
        this.width = getWidth();
        // The value read from getWidth is always overwritten. A parent wider than 1000 selects
        // 1000; otherwise, or with no parent, 740 is used.
        if (getParent() == null || getParent().getSize().getWidth() <= 1000.0d) {
            this.width = 740;
        } else {
            this.width = 1000;
        }
    }

    @Override // javax.swing.JTable
    public String getColumnName(int column) {
        return this.model.getColumnName(column);
    }

    @Override // javax.swing.JTable
    public TableCellRenderer getCellRenderer(int row, int column) {
        // A new renderer is made for each cell, so font changes made for one cell cannot carry
        // over to another.
        return new DetailedVariablesTableRenderer(this.model);
    }

    @Override // javax.swing.JTable
    public TableCellEditor getCellEditor(int row, int column) {
        return new DetailedVariablesTableEditor(this.model);
    }

    @Override // javax.swing.JTable, javax.swing.JComponent
    public void paintComponent(Graphics graphics) {
        updateWidth();
        this.opaque = isOpaque();
        // A transparent table skips the stripes and paints normally.
        if (!this.opaque) {
            super.paintComponent(graphics);
            return;
        }
        updateRowColors();
        Insets insets = getInsets();
        int width = (getWidth() - insets.left) - insets.right;
        int height = (getHeight() - insets.top) - insets.bottom;
        int x = insets.left;
        int y = insets.top;
        int stripeCount = 0;
        int rowHeight = getRowHeight();
        if (rowHeight > 0) {
            // Stripes fill the whole visible height, not just the filled rows. For example, a
            // height of 100 with 24-pixel rows gives 4 full stripes.
            stripeCount = height / rowHeight;
        }
        for (int stripe = 0; stripe < stripeCount; stripe++) {
            graphics.setColor(this.rowColors[stripe & 1]);
            graphics.fillRect(x, y, width, rowHeight);
            y += rowHeight;
        }
        // The leftover strip, 4 pixels in that example, takes the colour of the next parity (index
        // 4 & 1 = 0).
        int remainingHeight = (insets.top + height) - y;
        if (remainingHeight > 0) {
            graphics.setColor(this.rowColors[stripeCount & 1]);
            graphics.fillRect(x, y, width, remainingHeight);
        }
        // Turning opacity off briefly stops JTable from painting its own background over the
        // stripes, and it is turned back on afterwards.
        setOpaque(false);
        super.paintComponent(graphics);
        setOpaque(true);
    }

    /**
     * Colour 0 is the table background. Under the black theme, or with no background, both stripes
     * are white.
     */
    private void updateRowColors() {
        this.rowColors[0] = getBackground();
        if (this.rowColors[0] == null || DesignerColorPalette.DESIGNER_THEME_BLACK) {
            Color color = Color.white;
            this.rowColors[1] = color;
            this.rowColors[0] = color;
            return;
        }
        Color color2 = UIManager.getColor("Tree.selectionBackground");
        if (color2 == null) {
            color2 = SystemColor.textHighlight;
        }
        if (color2 == null) {
            this.rowColors[1] = this.rowColors[0];
            return;
        }
        float[] backgroundHsb = Color.RGBtoHSB(this.rowColors[0].getRed(), this.rowColors[0].getGreen(), this.rowColors[0].getBlue(), null);
        float[] highlightHsb = Color.RGBtoHSB(color2.getRed(), color2.getGreen(), color2.getBlue(), null);
        float f = highlightHsb[0];
        // If the highlight colour has no saturation or no brightness, its hue means nothing, so
        // the background hue is used instead.
        if (highlightHsb[1] == 0.0d || highlightHsb[2] == 0.0d) {
            f = backgroundHsb[0];
        }
        // The second stripe mixes 10% of the highlight's saturation into the background and moves
        // the brightness 0.05 toward the middle. A white background, with brightness 1.0, gives a
        // stripe at 0.95.
        this.rowColors[1] = Color.getHSBColor(f, (highlightHsb[1] * 0.1f) + (backgroundHsb[1] * 0.9f), backgroundHsb[2] + (backgroundHsb[2] < 0.5f ? 0.05f : -0.05f));
    }
}
