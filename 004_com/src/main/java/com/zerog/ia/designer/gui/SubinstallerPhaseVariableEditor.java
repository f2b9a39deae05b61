/*
 * Shows one phase's variable names in the inherited text area and tells listeners when the user
 * leaves the area with the names changed. setDataAsVector keeps a copy as the baseline and shows
 * it through rollbackData. The focus listener compares the names the area holds now, read with
 * getDataAsVector, with that baseline, and fires an ActionEvent with the command "edited" to each
 * listener in the order they were added.
 */
package com.zerog.ia.designer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

/**
 * Edits the variables of one phase of a merge module (1 install, 2 pre-install, 3 post-install),
 * one name a line. The data is set with setDataAsVector; when the area loses the focus after an
 * edit, the action listeners hear of it with this editor as the source.
 */
public class SubinstallerPhaseVariableEditor extends SubinstallerMultiPhaseVariableEditor {
	/**
	 * Listeners in the order they were added; a listener added twice hears each edit twice.
	 */
	private final Vector actionListeners = new Vector();
	private Vector data = new Vector();

	/** The phase and the caller's display flags; every phase shows its names the same way. */
	public SubinstallerPhaseVariableEditor(int phase, boolean editNames, boolean showValues, boolean outbound, boolean installTime) {
		namesArea.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Vector.equals compares element by element in order, so the same names in a new
				// order count as an edit.
				if (!getDataAsVector().equals(data)) {
					ActionEvent event = new ActionEvent(SubinstallerPhaseVariableEditor.this, ActionEvent.ACTION_PERFORMED, "edited");
					for (int i = 0; i < actionListeners.size(); i++)
						((ActionListener) actionListeners.elementAt(i)).actionPerformed(event);
				}
			}
		});
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	public void setDataAsVector(Vector names) {
		// Copies the list, so later changes to the caller's vector can't move the baseline that
		// focusLost compares with; null becomes an empty list.
		data = names == null ? new Vector() : new Vector(names);
		rollbackData();
	}

	/** Shows the data last set again, dropping the edits. */
	public void rollbackData() {
		showNames(data);
	}

	/** Puts the caret on the first name. */
	public void setSomeRowSelected() {
		namesArea.setCaretPosition(0);
		namesArea.requestFocusInWindow();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		namesArea.setEnabled(enabled);
	}

	public void normalize() {
		setBackground(getParent().getBackground());
	}
}
