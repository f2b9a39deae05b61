/*
 * Renders a vector cell as a button showing its size, with the same text the cell editor's button
 * shows.
 */
package com.zerog.ia.designer.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a table cell that holds a vector as a button with the number of its entries; a
 * TableCellEditorVectorChooser opens it.
 */
public class TableCellRendererVectorChooser extends JButton implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(describe(value instanceof Vector ? (Vector) value : null));
		return this;
	}

	/**
	 * Shared with TableCellEditorVectorChooser; null counts as 0, so a vector of 3 reads "3 ..."
	 * and an empty or non-vector cell reads "0 ...".
	 */
	static String describe(Vector value) {
		return (value == null ? 0 : value.size()) + " ...";
	}
}
