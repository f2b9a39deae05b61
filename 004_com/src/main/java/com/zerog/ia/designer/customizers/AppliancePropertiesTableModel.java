/*
 * Table model that setDataToModel refills from a list of ProductInformation objects. Each row ends
 * with a live button whose click opens the general info panel's properties editor.
 * AppliancePropertiesTableRenderer draws the button and JTableButtonMouseListener clicks it,
 * because a table does not pass events to components stored as cell values.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.ProductInformation;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The products of the appliance's VM, one a row: name, version, vendor and information as text,
 * then a button that opens the product properties editor of the general info panel.
 */
public class AppliancePropertiesTableModel extends DefaultTableModel {

	private ApplianceGeneralInfo generalInfo;

	public AppliancePropertiesTableModel(ApplianceGeneralInfo generalInfo) {
		super(new Object[] { "Product Name", "Product Version", "Product Vendor", "Product Information",
				IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceGeneralInfo.productPropertiescolumn") }, 0);
		this.generalInfo = generalInfo;
	}

	/** The button column is clicked, not edited. */
	public boolean isCellEditable(int row, int column) {
		// Columns 0 to 3 are the text columns, and column 4 holds the button.
		return column < 4;
	}

	public void setDataToModel(List products) {
		// Clearing the rows first makes each call replace the table's contents rather than add to
		// them.
		setRowCount(0);
		for (Object o : products) {
			ProductInformation product = (ProductInformation) o;
			Vector row = new Vector();
			row.add(product.getProductName());
			row.add(product.getProductVersion());
			row.add(product.getProductVendor());
			row.add(product.getProductInformation());
			JZGButton edit = new JZGButton("...");
			edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generalInfo.editVariablesDialog();
				}
			});
			row.add(edit);
			addRow(row);
		}
	}
}
