/*
 * Table section that loads file extension associations from an installer, lets the user add or
 * remove rows, and writes the full list back on every table model change. The model's events drive
 * everything: each one calls save, which also refreshes the expression choice from the expressions
 * section, and that section calls save here after its own edits. updateFromInstaller must follow
 * the expressions section's own load. While loading, installer stays null so that nothing is
 * written then.
 */
package unnamed;

import com.zerog.ia.designer.customizers.FileExtTableModel;
import com.zerog.ia.designer.customizers.TManageExpressions;
import com.zerog.ia.designer.manageexpressions.Expression;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensionEntry;
import com.zerog.ia.designer.manageexpressions.fileextension.FileExtensions;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The file extension section of the Manage Expressions screen: a table that associates expressions
 * with file extensions, and a row to add one (extension, expression, Add) or remove the selected
 * one. Each edit is written back to the installer's fileExtensionAssociations.
 */
public class FileExtensionContainer extends GridBagPanel implements ActionListener, TableModelListener {
	private final TManageExpressions owner;
	/**
	 * Null before the first load and during each load; save writes back only while it is set.
	 */
	private Installer installer;
	private final FileExtTableModel model = new FileExtTableModel(new String[] {
			IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.enabled"),
			IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.expression"),
			IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.extension") });
	private final JTable table = new JTable(model);
	private final ValidatedTextField extensionField = new ValidatedTextField(8);
	private final JComboBox<Expression> expressionBox = new JComboBox<Expression>();
	private final JZGButton addButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.add"));
	private final JZGButton removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.remove"));

	public FileExtensionContainer(TManageExpressions owner) {
		this.owner = owner;
		setOpaque(false);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(300, 120));
		scroll.setMinimumSize(scroll.getPreferredSize());
		// Row 0 holds the table across all five columns and takes all spare space. Row 1 lines up
		// the label, extension field, expression choice, Add and Remove.
		add(scroll, 0, 0, 5, 1, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		add(new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.FileExtensions.extension")), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(extensionField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), GridBagConstraints.WEST, 0.5, 0.0);
		add(expressionBox, 2, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), GridBagConstraints.WEST, 0.5, 0.0);
		add(addButton, 3, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(removeButton, 4, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), GridBagConstraints.WEST, 0.0, 0.0);
		model.addTableModelListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
	}

	/**
	 * Shows the installer's associations, each with the expression of its name from the
	 * expressions section, which must have been updated from the same installer first.
	 */
	public void updateFromInstaller(Installer installer) {
		// Cleared so that model events raised during the reload find no installer in save.
		// Restoring it last keeps the load itself from counting as an edit.
		this.installer = null;
		List<Expression> expressions = owner.getManageExpressionsContainer().getExpressions();
		model.setData(FileExtensions.getInstance().getFileExtensionEntries());
		model.getAllFileExtensions().clear();
		// Each saved association must be a String, and entries keep the installer's order.
		for (Object saved : installer.getFileExtensionAssociations())
			model.getAllFileExtensions().add(FileExtensionEntry.parse((String) saved, expressions));
		// Shown without being written back: the edits that follow are saved to this installer.
		model.fireTableDataChanged();
		this.installer = installer;
	}

	/** Fills the expression choice from the expressions section; the Add button takes its selection. */
	private void refreshExpressions() {
		// After the list is rebuilt, the previous choice is reselected if an equal item is still
		// listed; otherwise the first expression added stays selected.
		Object selected = expressionBox.getSelectedItem();
		expressionBox.removeAllItems();
		for (Expression e : owner.getManageExpressionsContainer().getExpressions())
			expressionBox.addItem(e);
		if (selected != null)
			expressionBox.setSelectedItem(selected);
	}

	public void actionPerformed(ActionEvent e) {
		// Add needs a non-blank extension, which is stored trimmed; the field is emptied only
		// after the row is added.
		if (e.getSource() == addButton && extensionField.getText().trim().length() > 0) {
			model.addRow(new FileExtensionEntry(true, (Expression) expressionBox.getSelectedItem(), extensionField.getText().trim()));
			extensionField.setText("");
		} else if (e.getSource() == removeButton && table.getSelectedRow() >= 0) {
			// The table has no row sorter here, so the selected view row is also the model row.
			model.removeRow(table.getSelectedRow());
		}
	}

	public void tableChanged(TableModelEvent e) {
		save();
	}

	/** Writes the associations to the installer, and keeps the expression choice current. */
	public void save() {
		// Refreshing and repainting come before the installer check, so renames in the expressions
		// section show here even while loading.
		refreshExpressions();
		table.repaint();
		if (installer == null)
			return;
		// The whole list is sent as the new value, in table order, one project string per entry,
		// with no old value.
		Vector saved = new Vector();
		for (FileExtensionEntry entry : model.getAllFileExtensions())
			saved.addElement(entry.toProjectString());
		CustomizerPanel.firePropertyChange(installer, "fileExtensionAssociations", null, saved);
		installer.setChanged(true);
	}
}
