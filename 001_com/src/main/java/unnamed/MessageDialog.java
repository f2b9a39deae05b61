/*
 * Adds a check box below a ZGStandardDialog, hidden until setCheckBoxVisible shows it. Callers
 * read its state with isCheckBoxSelected after the dialog closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;

import com.zerog.awt.ZGStandardDialog;

/**
 * The designer's modal message dialog: a ZGStandardDialog (title, headline, narrative, OK and an
 * optional Cancel button, getLastButtonPressed) with an optional check box under it, such as
 * "don't show this again".
 */
public class MessageDialog extends ZGStandardDialog {
	private final Checkbox checkBox = new Checkbox();

	public MessageDialog(Frame parent, String title, String labelText, String narrativeText) {
		super(parent, title, labelText, narrativeText);
		// The box starts hidden, so BorderLayout leaves it out and dialogs that never show it keep
		// their plain size.
		checkBox.setVisible(false);
		add(checkBox, BorderLayout.SOUTH);
	}

	public void setCheckBoxVisible(boolean visible) {
		checkBox.setVisible(visible);
		// pack resizes the dialog so it makes room for the box, or gives that room back.
		pack();
	}

	public void setCheckBoxText(String text) {
		checkBox.setLabel(text);
		pack();
	}

	public void setCheckBoxLabel(String text) {
		// Does the same as setCheckBoxText.
		setCheckBoxText(text);
	}

	public boolean isCheckBoxSelected() {
		return checkBox.getState();
	}
}
