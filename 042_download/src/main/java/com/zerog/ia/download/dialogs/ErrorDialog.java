package com.zerog.ia.download.dialogs;

import com.zerog.ia.download.WebInstallerApplet;
import com.zerog.ia.download.shared.DownloadContext;
import com.zerog.ia.download.utility.Gestalt;
import com.zerog.ia.download.utility.GridBagUtilImpl;
import com.zerog.ia.download.utility.Util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * This is the error message that pops up when an error has been detected
 * during the download, unpack, etc. of the Docked Installer that could prevent
 * the installer from working properly.
 */
public class ErrorDialog extends GUIDialog {

	TextArea txtErrorMessage;
	Button btnOk, btnShowDetail;
	Checkbox chkSendEmail;
	TextField txtEmailAddress;
	Label lblEmailAddress, lblDetail;
	DownloadContext context;
	String log;
	ErrorDetailDialog edd;
	String errorMessage;


	/**
	 * Handles both the <b>OK</b> and <b>Show error detail...</b> button
	 * activities.  Keeps the dialog open while the e-mail address field
	 * holds no '@'.
	 */
	public boolean handleEvent(Event event) {
		if (event.target == btnOk && event.id == Event.ACTION_EVENT) {
			if (chkSendEmail.getState()) {
				// Only an '@' is checked; any text containing one closes the dialog.
				if (txtEmailAddress.getText().indexOf('@') >= 0) {
					hide();
				}
				else {
					// This message has no '@', so pressing OK again keeps the dialog open until
					// the user replaces it; the next call selects it so typing overwrites it.
					txtEmailAddress.setText ("Not a valid e-mail address");
					calculateEmailGuiState();
				}
			}
			else {
				hide();
			}
		}
		else if (event.target == chkSendEmail && event.id == Event.ACTION_EVENT) {
			calculateEmailGuiState();
		}
		else if (event.target == btnShowDetail && event.id == Event.ACTION_EVENT) {
			if (edd == null) {
				// The detail dialog is modal, so this assignment happens only after it is first
				// dismissed; later presses reuse it at its earlier position.
				edd = new ErrorDetailDialog(context.getParentFrame(), this, log);
			}
			else {
				edd.show();
			}
		}
		else {
			return super.handleEvent(event);
		}
		return true;
	}


	/**
	 * Figures out if the e-mail address TextField is editable or not, based
	 * on the state of the "E-Mail checkbox."  Additionally, if it <i>is</i>
	 * editable, it selects the text and gives focus to the field.
	 */
	void calculateEmailGuiState() {
		if (chkSendEmail.getState()) {
			txtEmailAddress.setEditable(true);
			txtEmailAddress.select(0, txtEmailAddress.getText().length());
			txtEmailAddress.requestFocus();
			lblEmailAddress.enable();
		}
		else {
			txtEmailAddress.setEditable(false);
			txtEmailAddress.select(0, 0);
			lblEmailAddress.disable();
		}
	}


	/**
	 * Constructor
	 *
	 * @param owner The owning frame.
	 * @param _errorMessage The main error message.
	 * @param _log The detailed log, shown by the error detail dialog.
	 * @param _context The download context.
	 */
	public ErrorDialog(Frame owner, String _errorMessage, String _log, DownloadContext _context) {
		super(owner, "Installation Error Occured", true);
		context = _context;
		errorMessage = _errorMessage;
		log = _log;
		Font font = new Font("Courier", Font.PLAIN, 12);
		GridBagLayout gbl;

		this.setLayout(gbl = new GridBagLayout());
		GridBagUtilImpl.setLayoutManager(gbl);

		GridBagUtilImpl.add(this, new Label("The following error occured:"), 0, 0, 3, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);

		// Put the message into the TextArea, with newlines properly inserted...
		System.err.println("ErrorDialog:  _errorMessage = " + _errorMessage);
		// The line width of 60 matches the TextArea's 60 columns, and fixed-width Courier keeps
		// characters in those columns.
		txtErrorMessage = new TextArea(Util.addNewlines(_errorMessage, 60), 4, 60);
		txtErrorMessage.setFont(font);
		txtErrorMessage.setEditable(false);
		GridBagUtilImpl.add(this, txtErrorMessage, 0, 1, 3, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0);

		btnShowDetail = new Button("Show error detail...");
		GridBagUtilImpl.add(this, btnShowDetail, 0, 2, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);

		/**
		 * If e-mail messages should be allowed to be sent by clients, then
		 * set up that checkbox with all the necessary information.
		 * 
		 * If we're not allowed to send e-mail, or if the system cannot send
		 * e-mail, the checkbox is simply omitted from the dialog.
		 */
		chkSendEmail = new Checkbox("Send an e-mail to '" + context.getTroubleEmailAddress() + "' about this problem");
		// The context must be a WebInstallerApplet here, or the cast throws. The checkbox is built
		// even when it is not added, so handleEvent can still read it; its state then stays false
		// and OK simply hides.
		if (((WebInstallerApplet) context).isAllowingEmailToBeSent() && Gestalt.isAbleToSendEmail()) {
			GridBagUtilImpl.add(this, chkSendEmail, 0, 3, 3, 1, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), GridBagConstraints.WEST);
			chkSendEmail.setState(false);

			lblEmailAddress = new Label("Please enter an e-mail address so we can reply to this problem:");
			GridBagUtilImpl.add(this, lblEmailAddress, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0.0, 0.0);

			txtEmailAddress = new TextField(25);
			GridBagUtilImpl.add(this, txtEmailAddress, 2, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0, 0.0);
			
			// Sets the field's initial read-only state to match the unchecked box.
			calculateEmailGuiState();
		}

		btnOk = new Button("           OK           ");
		GridBagUtilImpl.add(this, btnOk, 0, 5, 3, 1, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), GridBagConstraints.EAST, 0.0, 0.0);
		btnOk.requestFocus();

		pack();
		center();
		// Modal, so show() blocks and the constructor returns only once OK has hidden the dialog.
		show();
	}


}
