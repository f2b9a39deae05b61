/*
 * Lets a table cell that holds a Vector be edited through a VectorChooserEditorDialog. The button
 * shows the vector's size and hands that same vector object to the dialog, and the same object
 * goes back to the table as the cell's value.
 */
package com.zerog.ia.designer.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell that holds a vector: a click on the cell opens the vector's editor dialog,
 * which edits the vector in place; the cell keeps the vector.
 */
public class TableCellEditorVectorChooser extends AbstractCellEditor implements TableCellEditor {
	private final VectorChooserEditorDialog editor;
	private final String title;
	private final JButton button = new JButton();
	private Vector value;

	public TableCellEditorVectorChooser(VectorChooserEditorDialog editor, String title) {
		this.editor = editor;
		this.title = title;
		button.addActionListener(e -> {
			// A cell with no vector gets a new empty one, so the dialog always has a list to fill
			// and the cell gets that list back.
			if (value == null) {
				value = new Vector();
			}
			this.editor.setup(value);
			this.editor.executeDialog(button, this.title);
			// Runs after executeDialog returns, so the table reads the edited vector through
			// getCellEditorValue.
			fireEditingStopped();
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object cellValue, boolean isSelected, int row, int column) {
		value = (Vector) cellValue;
		button.setText(TableCellRendererVectorChooser.describe(value));
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}
}
