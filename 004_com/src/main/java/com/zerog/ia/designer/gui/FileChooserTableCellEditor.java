/*
 * Uses one panel, a text field plus a "..." button, as the editor for every cell it edits, and the
 * field carries the value in and out. getTableCellEditorComponent loads the cell's value into the
 * field and getCellEditorValue hands back its text. Choosing a file writes the full path into the
 * field and ends the edit.
 */
package com.zerog.ia.designer.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell that holds a path: the path can be typed, or chosen with the "..." button,
 * which opens the designer's file chooser under the given title and mode (JFileChooser's
 * FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES).
 */
public class FileChooserTableCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final JPanel editor = new JPanel(new BorderLayout());
	private final JTextField field = new JTextField();

	public FileChooserTableCellEditor(final String title, final int selectionMode) {
		JButton choose = new JButton("...");
		editor.add(field, BorderLayout.CENTER);
		editor.add(choose, BorderLayout.EAST);
		choose.addActionListener(e -> {
			JZGFileChooser chooser = new JZGFileChooser(title, FileDialog.LOAD);
			chooser.setFileSelectionMode(selectionMode);
			// Preselects the typed path when there is one.
			if (field.getText().length() > 0)
				chooser.setSelectedFile(new File(field.getText()));
			chooser.showDialog(editor);
			// A null file means the chooser was cancelled: the field and the edit stay as they
			// were.
			if (chooser.getFile() != null) {
				// getDirectory already ends with the separator, so joining the two strings gives a
				// full path.
				field.setText(chooser.getDirectory() + chooser.getFile());
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A null cell value starts as an empty field.
		field.setText(value == null ? "" : value.toString());
		return editor;
	}

	public Object getCellEditorValue() {
		return field.getText();
	}
}
