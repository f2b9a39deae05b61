/*
 * Builds the table columns by introspecting the row class once, and reads and writes the cells
 * through those properties' accessors by reflection. The rows live in the data vector: the table
 * model, the add and remove actions and the validation all work on it, and every structural change
 * fires fireTableDataChanged. DataTable.acceptEditing runs before rows are added, removed or
 * validated, so a half-typed cell is written into its row object first.
 */
package com.zerog.ia.designer.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import unnamed.CenteredDialog;
import unnamed.GridBagPanel;
import unnamed.KeyedFields;
import unnamed.WindowUtil;

/**
 * The designer's table editor of rows of keys and values. The screens that use it hold one;
 * the members they call stand here. Each row is one object of the row class; its columns are the
 * class's String properties that have a getter and a setter. The rows vector handed in is the one
 * edited, so its owner sees every change.
 */
public class KeyValueEditor extends JPanel implements ActionListener {
	private final Class rowClass;
	/**
	 * PropertyDescriptors in the order Introspector returns them; column index i maps to element
	 * i.
	 */
	private final Vector columns = new Vector();
	/**
	 * Replaced by setDataAsVector; everything else changes it in place.
	 */
	private Vector data = new Vector();
	private final DataTable dataTable;
	/**
	 * Field initialisers run before the constructor body, so tableModel already exists when
	 * DataTable's constructor passes it to super.
	 */
	private final TableModel tableModel = new TableModel();
	private final JPanel buttonPanel = new JPanel();

	public KeyValueEditor(Class rowClass) {
		super(new BorderLayout());
		this.rowClass = rowClass;
		try {
			PropertyDescriptor[] properties = Introspector.getBeanInfo(rowClass).getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				// A bean with String getKey/setKey, String getValue/setValue and int
				// getSize/setSize yields two columns; getClass is excluded because its type is not
				// String.
				if (properties[i].getPropertyType() == String.class && properties[i].getReadMethod() != null && properties[i].getWriteMethod() != null)
					columns.addElement(properties[i]);
			}
		} catch (java.beans.IntrospectionException e) {
			// A class that cannot be introspected is rejected at construction, with its name as
			// the message.
			throw new IllegalArgumentException(rowClass.getName(), e);
		}
		dataTable = new DataTable();
		JButton add = new JButton("Add");
		add.setActionCommand("add");
		add.addActionListener(this);
		JButton remove = new JButton("Remove");
		remove.setActionCommand("remove");
		remove.addActionListener(this);
		buttonPanel.add(add);
		buttonPanel.add(remove);
		add(new JScrollPane(dataTable), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public DataTable getDataTable() { return dataTable; }
	public TableModel getTableModel() { return tableModel; }
	public JPanel getButtonPanel() { return buttonPanel; }
	public Vector getDataAsVector() { return data; }

	public void setDataAsVector(Vector v) {
		// Null becomes an empty vector, so the model never sees null.
		data = v != null ? v : new Vector();
		tableModel.fireTableDataChanged();
	}

	public void setRenderer(int column, TableCellRenderer renderer) {
		// The column model takes view indexes, which match the model's columns only while no
		// column has been moved.
		dataTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
	}

	/** "add" appends a new row object and selects it; "remove" removes the selected row. */
	public void actionPerformed(ActionEvent e) {
		// Commits a pending cell edit first, so the edited value lands in its row before the list
		// of rows changes.
		dataTable.acceptEditing();
		if ("add".equals(e.getActionCommand())) {
			try {
				// The row class needs a no-argument constructor that can be reached; otherwise Add
				// fails with IllegalStateException.
				data.addElement(rowClass.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(rowClass.getName(), ex);
			}
			tableModel.fireTableDataChanged();
			// Selects the new last row: with 3 existing rows, the new one is at index 3.
			dataTable.setRowSelectionInterval(data.size() - 1, data.size() - 1);
		} else if ("remove".equals(e.getActionCommand())) {
			int row = dataTable.getSelectedRow();
			// A missing selection (-1) or an index past the end removes nothing.
			if (row >= 0 && row < data.size()) {
				data.removeElementAt(row);
				tableModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * A dialog with the settings panel above the editor and Cancel and OK below. OK ends the edit
	 * in progress and hands on to okListener only when the rows pass the table model's validation.
	 */
	public static CenteredDialog createDialog(Component owner, String title, final KeyValueEditor editor, GridBagPanel settings, final ActionListener okListener, ActionListener cancelListener) {
		final CenteredDialog dialog = new CenteredDialog(WindowUtil.getFrame(owner), title, true);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		// OK commits the pending edit, then validates; on a failure it shows the warning and does
		// nothing else.
		ok.addActionListener(e -> {
			editor.getDataTable().acceptEditing();
			String warning = editor.getTableModel().validateRows();
			if (warning != null) {
				JOptionPane.showMessageDialog(dialog, warning, dialog.getTitle(), JOptionPane.WARNING_MESSAGE);
			} else {
				okListener.actionPerformed(e);
			}
		});
		cancel.addActionListener(cancelListener);
		// Cancel and OK get cells of equal width, 10 pixels apart.
		JPanel buttons = new JPanel(new GridLayout(1, 2, 10, 0));
		buttons.add(cancel);
		buttons.add(ok);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.add(settings, BorderLayout.NORTH);
		content.add(editor, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		return dialog;
	}

	/** The rows' table; acceptEditing ends an edit in progress and keeps its value. */
	public class DataTable extends JTable {
		DataTable() {
			super(tableModel);
		}

		public void acceptEditing() {
			// stopCellEditing can refuse a value, and then the edit stays open.
			if (isEditing())
				getCellEditor().stopCellEditing();
		}
	}

	public class TableModel extends AbstractTableModel {
		/**
		 * Null turns validation off: validateRows then returns null whatever the rows are.
		 */
		private KeyedFields validator;
		private String invalidWarning;
		private String duplicateWarning;

		/** With a validator, each row (of the validator's kind) needs a key of its own. */
		public void setValidator(KeyedFields validator) {
			this.validator = validator;
		}

		public void setInvalidWarning(String warning) {
			invalidWarning = warning;
		}

		public void setDuplicateWarning(String warning) {
			duplicateWarning = warning;
		}

		/** Null where the rows pass; else the warning of the first row with no key or a repeated one. */
		public String validateRows() {
			Vector keys = new Vector();
			// The validator test sits in the loop condition, so a null validator skips the loop.
			// When a validator is set, every row is cast to KeyedFields and must implement it.
			for (int i = 0; validator != null && i < data.size(); i++) {
				String key = ((KeyedFields) data.elementAt(i)).getKey();
				// A null or blank key fails: keys ["a", " "] stop at the second row with
				// invalidWarning.
				if (key == null || key.trim().length() == 0) {
					return invalidWarning;
				}
				// Keys are compared untrimmed and case-sensitively, so "a" and "a " count as
				// different; the first repeat ends the scan.
				if (keys.contains(key)) {
					return duplicateWarning;
				}
				keys.addElement(key);
			}
			return null;
		}

		public int getRowCount() { return data.size(); }
		public int getColumnCount() { return columns.size(); }
		/**
		 * The header shows the property's display name, which defaults to the property's name.
		 */
		public String getColumnName(int column) { return ((PropertyDescriptor) columns.elementAt(column)).getDisplayName(); }
		/**
		 * Every cell is editable, the key column included.
		 */
		public boolean isCellEditable(int row, int column) { return true; }

		public Object getValueAt(int row, int column) {
			try {
				// Invokes the column's getter on the row object; a reflection failure becomes an
				// unchecked exception.
				return ((PropertyDescriptor) columns.elementAt(column)).getReadMethod().invoke(data.elementAt(row));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		public void setValueAt(Object value, int row, int column) {
			// The setter receives the cell editor's value as it is.
			try {
				((PropertyDescriptor) columns.elementAt(column)).getWriteMethod().invoke(data.elementAt(row), value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Only the changed cell is reported; row order and row count stay the same.
			fireTableCellUpdated(row, column);
		}
	}
}
