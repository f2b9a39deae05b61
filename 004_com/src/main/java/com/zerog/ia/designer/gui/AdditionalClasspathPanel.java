/*
 * Keeps a private Vector of classpath strings, shows it in a scrolling list and edits it through
 * an entry field and Add, Up and Remove buttons. actionPerformed is the single path for every
 * edit: it changes the vector, rebuilds the list from it, restores a selection and then notifies
 * each registered AdditionalClasspathPanelListener. The getter also returns a copy, so a listener
 * must call getAdditionalClasspaths to see the result.
 */
package com.zerog.ia.designer.gui;

import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import unnamed.GridBagPanel;
import unnamed.ScrollingList;
import unnamed.ValidatedTextField;

/**
 * Edits a list of classpath entries that the installer adds to its own classpath (Project >
 * JVM Settings > installer settings): an entry typed in the field is added with Add, the selected
 * entry is removed or moved up. Each change is reported to the listeners.
 */
public class AdditionalClasspathPanel extends GridBagPanel implements ActionListener {
	private final ScrollingList list = new ScrollingList();
	private final ValidatedTextField entryField = new ValidatedTextField();
	private final JZGButton addButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.add"));
	private final JZGButton removeButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.remove"));
	private final JZGButton upButton = new JZGButton(IAResourceBundle.getValue("Designer.Customizer.TOperation.up"));
	private final Vector listeners = new Vector();
	/**
	 * Replaced wholesale by setAdditionalClasspaths; otherwise it is changed only in
	 * actionPerformed.
	 */
	private Vector classpaths = new Vector();

	public AdditionalClasspathPanel() {
		setOpaque(false);
		list.setVisibleRowCount(4);
		add(list, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1.0, 1.0);
		add(entryField, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), GridBagConstraints.WEST, 1.0, 0.0);
		add(addButton, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(upButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.WEST, 0.0, 0.0);
		add(removeButton, 3, 1, 0, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		addButton.addActionListener(this);
		upButton.addActionListener(this);
		removeButton.addActionListener(this);
	}

	public void addAdditionalClasspathPanelListener(AdditionalClasspathPanelListener l) {
		listeners.addElement(l);
	}

	/** The entries shown; a copy is kept, so the caller's list changes only through the listeners. */
	public void setAdditionalClasspaths(Vector v) {
		classpaths = v != null ? new Vector(v) : new Vector();
		list.setItems(classpaths.toArray());
	}

	public Vector getAdditionalClasspaths() {
		return new Vector(classpaths);
	}

	public void actionPerformed(ActionEvent e) {
		// Read before any branch, so Remove and Up act on the row selected when the button was
		// pressed; it is -1 when nothing is selected.
		int i = list.getSelectedIndex();
		if (e.getSource() == addButton) {
			String entry = entryField.getText().trim();
			// Blank or whitespace-only input is ignored, and the listeners are not called.
			if (entry.length() == 0)
				return;
			classpaths.addElement(entry);
			entryField.setText("");
			// Selects the newly appended entry.
			i = classpaths.size() - 1;
		} else if (e.getSource() == removeButton && i >= 0) {
			classpaths.removeElementAt(i);
			// Keeps the selection on the same index, or moves it to the new last row. Example: 3
			// entries, remove index 2, size becomes 2, so i = min(2, 1) = 1. An emptied list gives
			// -1, and nothing is selected.
			i = Math.min(i, classpaths.size() - 1);
		} else if (e.getSource() == upButton && i > 0) {
			// remove(i) shifts the later elements left, then inserting at i-1 places the element
			// before its former predecessor: [a, b, c] with i = 2 gives [a, c, b].
			classpaths.insertElementAt(classpaths.remove(i), i - 1);
			i--;
		} else {
			// Reached for Remove with no selection and for Up on the first row or with no
			// selection; nothing changes and no listener runs.
			return;
		}
		// The list is rebuilt from the vector, then the tracked index is selected again.
		list.setItems(classpaths.toArray());
		if (i >= 0)
			list.setSelectedIndex(i);
		// Listeners run in registration order, after the list already shows the change.
		for (int j = 0; j < listeners.size(); j++)
			((AdditionalClasspathPanelListener) listeners.elementAt(j)).additionalClasspathChanged(this);
	}
}
