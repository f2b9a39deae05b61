/*
 * Holds a list of jar paths shown in a JList, with buttons that change it. Add appends the path
 * picked in a file chooser, and Remove deletes the selected rows. Only these two buttons call
 * changed, which redraws the list and notifies each registered listener. setDependencies replaces
 * the list without notifying anyone.
 */
package com.zerog.ia.designer.gui;

import com.zerog.ia.designer.swingutils.JZGButton;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

import unnamed.GfxUtil;
import unnamed.GridBagPanel;

/**
 * A list of jar files that something depends on, with Add (a file chooser for jars) and Remove
 * buttons. Each change is reported to the listeners.
 */
public class DependenciesPanel extends GridBagPanel {
	private Vector dependencies = new Vector();
	private JList list = new JList();
	private JZGButton addButton = new JZGButton("Add...");
	private JZGButton removeButton = new JZGButton("Remove");
	private Vector listeners = new Vector();

	public DependenciesPanel() {
		// The list spans two rows beside both buttons; Remove's weighty 1.0 takes the extra height
		// and keeps both buttons at the top.
		add(new JScrollPane(list), 0, 0, 1, 2, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), GridBagConstraints.CENTER, 1.0, 1.0);
		add(addButton, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), GridBagConstraints.NORTH, 0.0, 0.0);
		add(removeButton, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0.0, 1.0);
		list.setVisibleRowCount(4);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JZGFileChooser chooser = new JZGFileChooser("Choose a Jar File", FileDialog.LOAD);
				chooser.addExtensionFilter(new String[] { ".jar" }, "Jar files");
				chooser.showDialog(GfxUtil.getParentFrame(DependenciesPanel.this));
				if (chooser.getFile() != null) {
					// The full path is joined from the chosen directory and file name; duplicates
					// are not checked, so a jar can be listed twice.
					dependencies.addElement(new File(chooser.getDirectory(), chooser.getFile()).getPath());
					changed();
				}
				// The chooser is disposed whether or not a file was picked.
				chooser.dispose();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selected = list.getSelectedIndices();
				// Removes from the highest index down, since JList returns indices in ascending
				// order; selecting rows 1 and 3 removes 3 and then 1, so no index shifts.
				for (int i = selected.length - 1; i >= 0; i--)
					dependencies.removeElementAt(selected[i]);
				// Listeners are told only when at least one row was removed.
				if (selected.length > 0)
					changed();
			}
		});
	}

	/** A copy of the jars listed. */
	public Vector getDependencies() {
		// A copy, so callers cannot change the panel's list behind it.
		return new Vector(dependencies);
	}

	public void setDependencies(Vector jars) {
		// Stores a copy of the given vector, or an empty one for null; no listener is notified.
		dependencies = jars == null ? new Vector() : new Vector(jars);
		list.setListData(dependencies);
	}

	public void setEditable(boolean editable) {
		// Only the buttons are affected; the list can still be scrolled and selected.
		addButton.setEnabled(editable);
		removeButton.setEnabled(editable);
	}

	public void addDependenciesPanelListener(DependenciesPanelListener listener) {
		listeners.addElement(listener);
	}

	private void changed() {
		list.setListData(dependencies);
		// Listeners are called in the order they were added, after the list has been redrawn.
		for (int i = 0; i < listeners.size(); i++)
			((DependenciesPanelListener) listeners.elementAt(i)).dependenciesChanged(this);
	}
}
