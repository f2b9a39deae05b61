/*
 * Shows a single multi-line note for a read-only piece in place of an editing card.
 */
package com.zerog.ia.designer.customizers;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import unnamed.MultiLineLabel;

/**
 * The card an actions container shows for a piece that is read-only: it names the piece and
 * offers no field to edit.
 */
public class AReadOnly extends ActionDashboard {
	private MultiLineLabel note = new MultiLineLabel();

	public AReadOnly() {
		super("Read-only");
		panel.add(note, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTHWEST, 1, 1);
	}

	public void setup() {
		// The text relies on the object's toString, so it reads "null is read-only here." when no
		// object is set.
		note.setText(getObject() + " is read-only here.");
	}

	/**
	 * Empty because nothing on this card can change.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
	}
}
