/*
 * Builds a wizard panel that shows the product information of the first virtual machine in an
 * appliance collection in an editable table, and offers a dialog for editing a list of product
 * information properties. createUI must run first: it creates the table with its model, renderer
 * and mouse listener, lays it out, and registers this panel as a listener for selection and model
 * changes. refreshSettings then loads the first machine's product information list into the table
 * model. editVariablesDialog opens an editor seeded from propertiesDataVector; OK refills that
 * vector in place with the edited entries, and cancel only hides the dialog.
 */
package com.zerog.ia.designer.customizers;

import com.mirebex.ia.vapp.datastructures.ProductInformation;
import com.mirebex.ia.vapp.datastructures.ProductInformationProperty;
import com.mirebex.ia.vapp.datastructures.VirtualMachine;
import com.mirebex.ia.vapp.datastructures.VirtualAppliance;
import com.mirebex.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.designer.gui.VappInstallerPropertiesEditor;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import unnamed.DesignerFonts;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import unnamed.MirebexDialog;
import unnamed.GridBagPanel;

public class ApplianceGeneralInfo extends GridBagPanel implements ListSelectionListener, TableModelListener {

	/**
	 * refreshSettings reads this object's currentApplianceConfiguration field without a null
	 * check, so the constructor must receive a non-null build.
	 */
	private TBuildAppliance applianceBuild;
	private Installer installer;
	// For Appliance properties
	private JTable propertiesTable;

	private ListSelectionModel selectionModel;
	private String productName;
	private String productVersion;
	private String productVendor;
	private String productInformation;
	private Vector tableRows;
	private ProductInformation currentProduct;
	private VappInstallerPropertiesEditor propertiesEditor = null;
	private MirebexDialog propertiesDialog = null;
	/**
	 * Holds ProductInformationProperty entries shared with the properties dialog; the OK handler
	 * clears and refills this same vector rather than replacing it.
	 */
	public Vector propertiesDataVector = new Vector();
	private VirtualAppliance virtualMachines;

	public ApplianceGeneralInfo(TBuildAppliance obj) {
		if (obj != null) {
			applianceBuild = obj;
		}
	}

	public void createUI() {
		AppliancePropertiesTableModel appliancePropertiesTableModel = new AppliancePropertiesTableModel(this);
		// Cell editors get the designer default font when the dark theme flag is set; otherwise
		// each editor keeps its own font.
		propertiesTable = new JTable(appliancePropertiesTableModel) {
			@Override
			public Component prepareEditor(TableCellEditor editor, int row, int column) {
				Component comp = super.prepareEditor(editor, row, column);
				if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
					comp.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
				}
				return comp;
			}

		};
		propertiesTable.setRowHeight(22);
		propertiesTable.getTableHeader().setReorderingAllowed(false);
		propertiesTable.addMouseListener(new JTableButtonMouseListener(propertiesTable));
		// The column is looked up by its header value, so this resource text must match the name
		// the model reports for the column, or getColumn throws IllegalArgumentException.
		propertiesTable.getColumn(IAResourceBundle.getValue("Designer.VirtualApp.wizard.ApplianceGeneralInfo.productPropertiescolumn"))
				.setCellRenderer(new AppliancePropertiesTableRenderer());
		JScrollPane propertiesScrollPane = new JScrollPane(propertiesTable);
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			propertiesTable.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
			propertiesTable.getTableHeader().setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
			propertiesScrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			propertiesTable.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			propertiesTable.setGridColor(Color.LIGHT_GRAY);
			propertiesTable.setBackground(Color.white);
			propertiesScrollPane.getViewport().setBackground(Color.white);
			propertiesScrollPane.setBackground(Color.white);
		}
		majorLayout();
		addTableListeners();
	}

	// adding table listeners
	private void addTableListeners() {
		selectionModel = propertiesTable.getSelectionModel();
		selectionModel.addListSelectionListener(this);
		propertiesTable.getModel().addTableModelListener(this);

	}

	public void majorLayout() {
		GridBagPanel panel = new GridBagPanel();
		panel.setBackground(getBackground());
		setFont(DesignerFonts.plainFont);
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 2;
		// The same constraints object is reused for the scroll pane below; fields that are not
		// reassigned carry over, such as weightx 1.0, the 10-pixel top inset and the SOUTH anchor.
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
		gbc1.gridheight = 1;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.weightx = 1.0;
		gbc1.weighty = 0.0;
		gbc1.insets = new Insets(10, 0, 0, 0);
		gbc1.anchor = GridBagConstraints.SOUTH;
		gbc1.ipadx = 0;
		gbc1.ipady = 0;
		// The header sits in row 2 with no vertical weight; the scroll pane spans from row 3 to
		// the end with weighty 1.0, so only the table area grows when the panel is resized.
		panel.add(propertiesTable.getTableHeader(), gbc1);
		gbc1.gridx = 0;
		gbc1.gridy = 3;
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
		gbc1.gridheight = GridBagConstraints.REMAINDER;
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.weighty = 1.0;

		JScrollPane propertiesScrollPane = new JScrollPane(propertiesTable);
		// The dark theme paints the viewport, table, inner panel and this panel white, with a
		// light gray border around the scroll pane.
		if (DesignerColorPalette.DESIGNER_THEME_BLACK) {
			propertiesScrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			propertiesScrollPane.getViewport().setBackground(Color.white);
			propertiesTable.setBackground(Color.white);
			panel.setBackground(Color.white);
			setBackground(Color.white);
		}
		panel.add(propertiesScrollPane, gbc1);
		add(panel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), GridBagConstraints.WEST, 1.0, 1.0);

	}

	public void refreshSettings(Installer ins, VirtualAppliance virtualMachineColl) {
		this.virtualMachines = virtualMachineColl;
		if (ins != null) {
			installer = ins;
			ApplianceBuildConfiguration currentApplianceConfiguration = applianceBuild.currentApplianceConfiguration;
			if (currentApplianceConfiguration != null) {
				currentApplianceConfiguration.getApplianceSettings();

				// Only the first machine's list is shown; get(0) throws on an empty collection,
				// and the cast requires getProductInformationList to return an ArrayList.
				VirtualMachineEntity currentVM = VirtualMachine.getAllVirtualMachinesForOneVMCollection(virtualMachines).get(0);
				AppliancePropertiesTableModel appliancePropertiesTableModel = (AppliancePropertiesTableModel) propertiesTable.getModel();
				ArrayList productInfoList = (ArrayList) currentVM.getProductInformationList();
				appliancePropertiesTableModel.setDataToModel(productInfoList);
				// updateUI reinstalls the table's UI delegate, which redraws it with the rows just
				// set on the model.
				propertiesTable.updateUI();
			}
		}
	}

	/**
	 * Events whose source is the table are handled only by printing a trace line to standard
	 * output.
	 */
	public void textActionPerformed(ZGSimpleTextEvent arg0) {
		if ((Component) arg0.getSource() == propertiesTable) {
			System.out.println("Inside the table textfields ");
		}
	}

	/*
	 * Row selection changes are not handled.
	 */
	@Override
	public void valueChanged(ListSelectionEvent lse) {

	}

	@Override
	public void tableChanged(TableModelEvent tme) {
		// On an UPDATE event, the first changed row is read from the model and copied into a new
		// ProductInformation by column: 0 sets the name, 1 the version, 2 the vendor, 3 the
		// information, and 4 sets nothing. When the event covers all columns, getColumn returns
		// ALL_COLUMNS (-1), so no field is set, yet the empty product is still added to tableRows.
		tableRows = new Vector(tme.getLastRow());
		currentProduct = new ProductInformation();
		if (tme.getType() == TableModelEvent.UPDATE) {
			int selectedRow = tme.getFirstRow();
			int selectedColumn = tme.getColumn();
			if (selectedColumn == 0) {
				productName = propertiesTable.getModel().getValueAt(selectedRow, selectedColumn).toString();
				currentProduct.setProductName(productName);
			}
			if (selectedColumn == 1) {
				productVersion = propertiesTable.getModel().getValueAt(selectedRow, selectedColumn).toString();
				currentProduct.setProductVersion(productVersion);
			}
			if (selectedColumn == 2) {
				productVendor = propertiesTable.getModel().getValueAt(selectedRow, selectedColumn).toString();
				currentProduct.setProductVendor(productVendor);
			}
			if (selectedColumn == 3) {
				productInformation = propertiesTable.getModel().getValueAt(selectedRow, selectedColumn).toString();
				currentProduct.setProductInformation(productInformation);
			}
			if (selectedColumn == 4) {
				propertiesTable.getModel();
			}
			tableRows.add(currentProduct);
		}

	}

	/**
	 * A new editor is created on each call. propertiesDataVector starts non-null, so the
	 * empty-vector branch runs only if the public field was set to null from outside.
	 */
	public void editVariablesDialog() {
		propertiesEditor = new VappInstallerPropertiesEditor();
		if (propertiesDataVector != null) {
			propertiesEditor.setDataAsVector(propertiesDataVector);
		} else {
			propertiesEditor.setDataAsVector(new Vector());
		}

		ActionListener okAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden before the editor's data is read. Each element is cast to
				// ProductInformationProperty as it is copied, so an element of any other type
				// throws ClassCastException partway through, after the vector has already been
				// cleared.
				getPropertiesDialog(ApplianceGeneralInfo.this).setVisible(false);
				Vector list = getPropertiesEditor(ApplianceGeneralInfo.this).getDataAsVector();
				propertiesDataVector.clear();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						ProductInformationProperty productInformationProperty = (ProductInformationProperty) list.elementAt(i);
						propertiesDataVector.add(productInformationProperty);
					}
				}
			}
		};

		ActionListener cancelAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPropertiesDialog(ApplianceGeneralInfo.this).setVisible(false);
			}
		};
		propertiesDialog = VappInstallerPropertiesEditor.createDialog(this, IAResourceBundle
				.getValue("Designer.VirtualApp.wizard.ApplianceGeneralInfo.VappInstallerPropertiesEditor.title"), propertiesEditor, okAction,
				cancelAction);
		// A new dialog is built, sized to 600 by 300 pixels and shown on every call.
		propertiesDialog.setSize(600, 300);
		propertiesDialog.setVisible(true);

	}

	/**
	 * @return the propertiesDialog
	 */
	public static MirebexDialog getPropertiesDialog(ApplianceGeneralInfo generalInfo) {
		// Null until editVariablesDialog has run; after that it is the dialog from the latest
		// call, which the anonymous OK and cancel listeners reach through this static accessor.
		return generalInfo.propertiesDialog;
	}

	/**
	 * @return the propertiesEditor
	 */
	public static VappInstallerPropertiesEditor getPropertiesEditor(ApplianceGeneralInfo generalInfo) {
		// Null until editVariablesDialog has run; the OK listener reads the edited entries from
		// the editor returned here.
		return generalInfo.propertiesEditor;
	}
}
