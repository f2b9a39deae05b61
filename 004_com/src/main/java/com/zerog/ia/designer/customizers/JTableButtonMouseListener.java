/*
 * Mouse listener for a JTable that finds the cell under a click and, when that cell's value is a
 * button, fires the button through code.
 */
package com.zerog.ia.designer.customizers;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTable;

/**
 * Passes a click on a table cell that holds a button to that button.
 */
public class JTableButtonMouseListener extends MouseAdapter {

	private JTable table;

	public JTableButtonMouseListener(JTable table) {
		this.table = table;
	}

	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		// rowAtPoint and columnAtPoint return -1 for a click outside any cell, and these checks
		// rule that out.
		if (row >= 0 && column >= 0 && table.getValueAt(row, column) instanceof AbstractButton) {
			((AbstractButton) table.getValueAt(row, column)).doClick();
		}
	}
}
