package com.zerog.ia.download.dialogs;

import com.zerog.ia.download.utility.GridBagUtilImpl;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;

/**
 * Displays a detailed error log for the Docked Installer, since the error
 * thrown in the first place has a very brief description.
 *
 * @see ErrorDialog
 */
public class ErrorDetailDialog extends GUIDialog {

	Label lblDetail;
	TextArea txtDetail;
	Button btnOk;


	/**
	 * A crude override of <code>Dialog.handleEvent(...)</code> to dismiss
	 * the dialog when the OK button is pressed.
	 */
	public boolean handleEvent(Event event) {
		// Returning true consumes the button's action; other events go to the base handler.
		if (event.target == btnOk && event.id == Event.ACTION_EVENT) {
			this.hide();
			return true;
		}
		else
			return super.handleEvent(event);
	}


	/**
	 * Used by the class <code>ErrorDialog</code> to show the detailed log.
	 */
	public ErrorDetailDialog(Frame owner, GUIDialog parentDialog, String detail) {
		// Modal, so show() at the end blocks until OK hides the dialog, and the constructor
		// returns only then.
		super(owner, "Error Detail", true);
		GridBagLayout gbl;

		setLayout(gbl = new GridBagLayout());
		GridBagUtilImpl.setLayoutManager(gbl);

		lblDetail = new Label("Error detail:");
		GridBagUtilImpl.add(this, lblDetail, 0, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0);

		txtDetail = new TextArea(detail, 10, 60);
		txtDetail.setEditable(false);
		GridBagUtilImpl.add(this, txtDetail, 0, 1, 3, 3, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0);

		btnOk = new Button("           OK           ");
		GridBagUtilImpl.add(this, btnOk, 0, 4, 3, 1, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), GridBagConstraints.EAST, 0.0, 0.0);
		btnOk.requestFocus();

		pack();
		// Offset from the parent dialog's location...
		move(parentDialog.location().x + 80, parentDialog.location().y + 60);
		show();
	}


}
