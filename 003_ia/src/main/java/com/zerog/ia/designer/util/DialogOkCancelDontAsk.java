/*
 * Wraps JOptionPane with one reusable check box placed below the message lines; the box keeps its
 * state between calls, so isDontAskAgain reflects the last dialog shown.
 */
package com.zerog.ia.designer.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Modal question with a "Don't ask again" check box under the message. showOkCancel returns
 * true when the first button (OK) was chosen; isDontAskAgain tells how the box was left.
 */
public class DialogOkCancelDontAsk {

	private final JCheckBox dontAskBox = new JCheckBox("Don't ask again");

	public void setCheckBoxLabel(String label) {
		dontAskBox.setText(label);
	}

	public boolean isDontAskAgain() {
		return dontAskBox.isSelected();
	}

	public boolean showOkCancel(Component parent, String[] lines) {
		return showOkCancel(parent, lines, new String[] { "OK", "Cancel" });
	}

	public boolean showOkCancel(Component parent, String[] lines, String[] buttonLabels) {
		return showOkCancel(parent, "Designer", lines, JOptionPane.QUESTION_MESSAGE, buttonLabels);
	}

	public boolean showOkCancel(Component parent, String title, String[] lines, int messageType, String[] buttonLabels) {
		// One slot more than the lines, to hold the check box.
		Object[] message = new Object[lines.length + 1];
		System.arraycopy(lines, 0, message, 0, lines.length);
		message[lines.length] = dontAskBox;
		// buttonLabels[0] is the default, and only choosing it returns true; closing the dialog
		// (-1) or pressing any other button gives false, and an empty labels array throws.
		int choice = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, buttonLabels, buttonLabels[0]);
		return choice == 0;
	}
}
