/*
 * Wraps ZGStandardDialog with an optional AWT check box at the bottom. The check box always exists
 * but appears only after setCheckboxVisible(true). Its label and state can be set or read whether
 * it is shown or not.
 */
package unnamed;

import com.zerog.awt.ZGStandardDialog;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;

/**
 * The designer's alert: the standard dialog (icon, label, narrative, buttons), with a check box
 * below it that the caller may show.
 */
public class AlertDialog extends ZGStandardDialog {
	public Checkbox checkbox = new Checkbox();

	public AlertDialog(Frame parent, String title, String labelText, String narrativeText) {
		super(parent, title, labelText, narrativeText);
	}

	public AlertDialog(Frame parent, String title, String labelText, String narrativeText, int alertLevel) {
		super(parent, title, labelText, narrativeText, alertLevel);
	}

	public AlertDialog(Frame parent, String title, String labelText, String narrativeText, int alertLevel, boolean modal) {
		// The standard dialog's constructor takes no modal flag, so modality is applied after
		// construction.
		super(parent, title, labelText, narrativeText, alertLevel);
		setModal(modal);
	}

	public void setCheckboxLabel(String label) {
		checkbox.setLabel(label);
	}

	public void setCheckboxVisible(boolean visible) {
		// Removing first means repeated calls never add the check box twice, and Container.remove
		// ignores a component that is not a child. pack then resizes the dialog to gain or lose
		// the row.
		remove(checkbox);
		if (visible) {
			add(checkbox, BorderLayout.SOUTH);
		}
		pack();
	}

	public void setCheckboxSelected(boolean selected) {
		checkbox.setState(selected);
	}

	public boolean isCheckboxSelected() {
		return checkbox.getState();
	}
}
