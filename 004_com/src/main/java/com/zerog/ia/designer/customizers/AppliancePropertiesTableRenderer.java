/*
 * Cell renderer that returns a component stored as a cell value directly, so a button in the model
 * is painted as itself. Other values get the default label rendering.
 */
package com.zerog.ia.designer.customizers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a cell that holds a component (the properties button) as that component, and any other
 * cell as text.
 */
public class AppliancePropertiesTableRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Component) {
			return (Component) value;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
