/*
 * Keeps the properties in a two-column DefaultTableModel. setDataAsVector replaces all rows with
 * each property's key and value, and the Add and Remove buttons change rows through
 * actionPerformed. getDataAsVector builds fresh ProductInformationProperty objects from the rows.
 * createDialog wraps an editor in a modal dialog whose OK and Cancel actions belong to the caller,
 * so reading the data back is left to the OK action.
 */
package com.zerog.ia.designer.gui;

import com.mirebex.ia.vapp.datastructures.ProductInformationProperty;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.GfxUtil;
import unnamed.GridBagPanel;
import unnamed.MirebexDialog;

/**
 * Edits the key and value of product properties (ProductInformationProperty) in a table with add
 * and remove buttons. The list edited is a copy: getDataAsVector builds the new list.
 */
public class VappInstallerPropertiesEditor extends GridBagPanel implements ActionListener {

	private DefaultTableModel model = new DefaultTableModel(new Object[] { "Key", "Value" }, 0);
	private JTable table = new JTable(model);
	private JZGButton addButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.add"));
	private JZGButton removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));

	public VappInstallerPropertiesEditor() {
		add(new JScrollPane(table), 0, 0, 2, 1, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), GridBagConstraints.CENTER, 1.0, 1.0);
		add(addButton, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), GridBagConstraints.WEST, 0.0, 0.0);
		add(removeButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), GridBagConstraints.EAST, 0.0, 0.0);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
	}

	public void setDataAsVector(Vector properties) {
		// Clears the old rows first, so the call replaces rather than appends; every element must
		// be a ProductInformationProperty or the cast fails.
		model.setRowCount(0);
		for (Object o : properties) {
			ProductInformationProperty p = (ProductInformationProperty) o;
			model.addRow(new Object[] { p.getKey(), p.getPropertyValue() });
		}
	}

	public Vector getDataAsVector() {
		// Commits a cell that is still being typed in, whose text the model would not yet hold.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		Vector properties = new Vector();
		for (int i = 0; i < model.getRowCount(); i++) {
			// String.valueOf turns each cell into text; rows added by Add start as two empty
			// strings, so they yield an empty key and an empty value.
			properties.add(new ProductInformationProperty(String.valueOf(model.getValueAt(i, 0)), String.valueOf(model.getValueAt(i, 1))));
		}
		return properties;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			model.addRow(new Object[] { "", "" });
		} else if (table.getSelectedRow() >= 0) {
			model.removeRow(table.getSelectedRow());
		}
	}

	/** A modal dialog on the parent's frame with the editor above OK and Cancel. */
	public static MirebexDialog createDialog(Component parent, String title, VappInstallerPropertiesEditor editor, ActionListener okAction, ActionListener cancelAction) {
		// The dialog is returned neither sized nor shown; OK and Cancel only run the caller's
		// listeners, so closing it is up to them.
		MirebexDialog dialog = new MirebexDialog(GfxUtil.getParentFrame(parent), title, true);
		JZGButton ok = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.ok"));
		JZGButton cancel = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.cancel"));
		ok.addActionListener(okAction);
		cancel.addActionListener(cancelAction);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(editor, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		return dialog;
	}
}
