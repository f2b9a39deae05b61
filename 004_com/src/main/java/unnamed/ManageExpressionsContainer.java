/*
 * List-and-fields editor for named expressions. Selecting a list entry loads its name and text
 * into two fields, and typing in a field edits that same Expression object in place. Every add,
 * remove or keystroke rewrites the installer's whole expression list. After each write it triggers
 * the file extension section's save, which re-reads these expressions for its choice box.
 * updateFromInstaller must run before any edit, since save dereferences installer.
 */
package unnamed;

import com.zerog.ia.designer.customizers.TManageExpressions;
import com.zerog.ia.designer.manageexpressions.Expression;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The expressions section of the Manage Expressions screen: the project's named expressions in a
 * list, with the name and expression of the selected one in fields, and Add and Remove buttons.
 * Each edit is written back to the installer's manageExpressions.
 */
public class ManageExpressionsContainer extends GridBagPanel implements ActionListener, ListSelectionListener, SimpleTextListener {
	private final TManageExpressions owner;
	private Installer installer;
	private final DefaultListModel<Expression> expressions = new DefaultListModel<Expression>();
	private final JList<Expression> list = new JList<Expression>(expressions);
	private final ValidatedTextField nameField = new ValidatedTextField();
	private final ValidatedTextField expressionField = new ValidatedTextField();
	private final JZGButton addButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.add"));
	private final JZGButton removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.remove"));

	public ManageExpressionsContainer(TManageExpressions owner) {
		this.owner = owner;
		setOpaque(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list spans three rows on the left; the name row, expression row and button row sit
		// to its right.
		add(new JScrollPane(list), 0, 0, 1, 3, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		add(new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.name")), 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(nameField, 2, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(new ThemedLabel(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.expression")), 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(expressionField, 2, 1, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0, 0.0);
		add(addButton, 2, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.NORTHEAST, 1.0, 0.0);
		add(removeButton, 3, 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHEAST, 0.0, 0.0);
		list.addListSelectionListener(this);
		nameField.addTextListener(this);
		expressionField.addTextListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		// Starts with no selection: the fields are empty, and the fields and Remove are disabled.
		valueChanged(null);
	}

	/** Shows the installer's expressions; nothing is selected afterwards. */
	public void updateFromInstaller(Installer installer) {
		this.installer = installer;
		expressions.clear();
		for (Object saved : installer.getManageExpressions())
			expressions.addElement(Expression.parse((String) saved));
		// Runs after the list is cleared and refilled so that the fields and Remove match the
		// empty selection.
		valueChanged(null);
	}

	/** The expressions shown, in their order; the file extension table picks from these. */
	public List<Expression> getExpressions() {
		// A new list on each call, so callers cannot change the list model, though its elements
		// are the same Expression objects the list shows.
		return new ArrayList<Expression>(java.util.Collections.list(expressions.elements()));
	}

	public Expression getSelectedExpression() {
		return list.getSelectedValue();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			// With two expressions listed, the new one is named from the resource text followed by
			// 3, with empty expression text.
			Expression expression = new Expression(IAResourceBundle.getValue("Designer.Customizer.TManageExpressions.newExpression") + " " + (expressions.size() + 1), "");
			expressions.addElement(expression);
			// Selecting it fires valueChanged, which loads it into the fields and enables them.
			list.setSelectedValue(expression, true);
		} else if (e.getSource() == removeButton && list.getSelectedIndex() >= 0) {
			expressions.remove(list.getSelectedIndex());
		}
		// Save runs after either button, even a Remove with nothing selected.
		save();
	}

	/**
	 * Ignores its event, which is why the constructor and the reload can pass null.
	 */
	public void valueChanged(ListSelectionEvent e) {
		Expression selected = list.getSelectedValue();
		nameField.setText(selected == null ? "" : selected.getName());
		expressionField.setText(selected == null ? "" : selected.getExpression());
		nameField.setEnabled(selected != null);
		expressionField.setEnabled(selected != null);
		removeButton.setEnabled(selected != null);
	}

	public void textActionPerformed(ZGSimpleTextEvent e) {
		Expression selected = list.getSelectedValue();
		if (selected == null)
			return;
		// Only the two fields are registered, so any other source means the expression field.
		if (e.getSource() == nameField)
			selected.setName(nameField.getText());
		else
			selected.setExpression(expressionField.getText());
		// Repainting redraws the edited entry, which changed in place without a model event.
		list.repaint();
		// Every keystroke writes the full list back.
		save();
	}

	/** Writes the expressions to the installer; the file extension table saves its names with them. */
	private void save() {
		Vector saved = new Vector();
		for (int i = 0; i < expressions.size(); i++)
			saved.addElement(expressions.get(i).toProjectString());
		CustomizerPanel.firePropertyChange(installer, "manageExpressions", null, saved);
		installer.setChanged(true);
		// The file extension section's save refreshes its choice box and table, so a rename or
		// removal shows there at once.
		owner.getFileExtensionContainer().save();
	}
}
