/*
 * Default table model of a given size whose first column is read-only and whose other columns are
 * editable.
 */
package com.zerog.ia.designer.customizers;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the VM tier table: the tier itself in column 0, which is not edited, then its start
 * order, start delay and stop delay as text.
 */
public class VMTiersTableModel extends DefaultTableModel {

	public VMTiersTableModel(int rows, int columns) {
		super(rows, columns);
	}

	public boolean isCellEditable(int row, int column) {
		return column != 0;
	}
}
