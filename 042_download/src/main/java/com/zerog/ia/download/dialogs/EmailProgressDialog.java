package com.zerog.ia.download.dialogs;

import com.zerog.ia.download.utility.GridBagUtilImpl;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * This is the dialog that shows up while the application is attempting to send
 * a trouble report by e-mail, about a problem the user is having with an
 * installer.
 */
public class EmailProgressDialog extends GUIDialog {

	Button btnOk;
	Label status;


	/**
	 * Sets a String label to be displayed in the dialog.	Used to give user
	 * feedback on what the code is presently doing.
	 */
	public void setStatusLabel(String message) {
		status.setText(message);
		// Invalidating makes pack() measure the label's new preferred size instead of the old one.
		status.invalidate();

		// REPACK the dialog, and re-center it, because the text will be
		// different sizes for different situations...
		pack();
		// Must follow pack(), because center() works from the current size.
		center();
	}


	/**
	 * Tells the dialog that it no longer has to wait (i.e. the e-mail has been
	 * sent), so the OK button can be pressed whenever the user is ready.
	 */
	public void done() {
		// The OK button stays disabled from construction until this call.
		btnOk.enable();
		btnOk.requestFocus();

		repaint();
	}


	/**
	 * Handles the OK button press, by dismissing the dialog.
	 */
	public boolean handleEvent(Event event) {
		if (event.target == btnOk && event.id == Event.ACTION_EVENT) {
			hide();
			return true;
		}

		return super.handleEvent(event);
	}


	/**
	 * Constructor
	 *
	 * @param owner				the owning frame.
	 */
	public EmailProgressDialog(Frame owner, String initialMessage) {
		// Modeless, so show() in this constructor returns and the caller can keep sending while
		// the dialog is up.
		super(owner, "Sending Trouble Report via E-Mail", false);

		GridBagLayout gbl;
		this.setLayout(gbl = new GridBagLayout());
		GridBagUtilImpl.setLayoutManager(gbl);

		status = new Label(initialMessage, Label.CENTER);
		GridBagUtilImpl.add(this, status, 0, 0, 5, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

		btnOk = new Button("       OK       ");
		btnOk.disable();
		GridBagUtilImpl.add(this, btnOk, 0, 1, 5, 1, GridBagConstraints.NONE, new Insets(25, 0, 0, 0), GridBagConstraints.CENTER);

		pack();
		center();
		show();
	}


}
