/*
 * Customizer panel that edits the name of the selected component. setObject loads the name into
 * the text field. Each text action reports the new name as a property change, then repaints the
 * tree so that the tree's label follows.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.InstallComponent;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.CustomizerPanel;
import unnamed.SimpleTextListener;
import unnamed.Spacer;
import unnamed.ThemedLabel;
import unnamed.TreeTableTree;
import unnamed.ValidatedTextField;

/**
 * The properties tab of the Components screen: the selected component's name, shown in the
 * component tree as it is typed.
 */
public class InstallComponentCust extends CustomizerPanel implements SimpleTextListener {
	/** The component tree, redrawn when the name changes. */
	public TreeTableTree tree;
	private final ValidatedTextField nameField = new ValidatedTextField();

	public InstallComponentCust() {
		add(new ThemedLabel("Component Name:"), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), GridBagConstraints.WEST, 0, 0);
		add(nameField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), GridBagConstraints.WEST, 1, 0);
		add(new Spacer(), 0, 1, 2, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
		nameField.addTextListener(this);
	}

	public void setObject(Object object) {
		super.setObject(object);
		// Any object that is not an InstallComponent, null included, leaves the field empty and
		// disabled.
		nameField.setEnabled(object instanceof InstallComponent);
		nameField.setText(object instanceof InstallComponent ? ((InstallComponent) object).getComponentName() : "");
	}

	public void textActionPerformed(ZGSimpleTextEvent e) {
		if (getObject() instanceof InstallComponent) {
			InstallComponent component = (InstallComponent) getObject();
			// The old value is read from the component before the change and the new value from
			// the field.
			firePropertyChange(component, "componentName", component.getComponentName(), nameField.getText());
			// tree is a public field set from outside. While it is unset, the name still changes
			// but nothing is repainted.
			if (tree != null) {
				tree.repaint();
			}
		}
	}
}
