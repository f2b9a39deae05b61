package com.zerog.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ZGStandardDialog$2 extends WindowAdapter
{
	final ZGStandardDialog dialog;

	ZGStandardDialog$2(ZGStandardDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Raising runs on a separate thread. A failure to start it is ignored, and focus still goes to
	 * the default button.
	 */
	public void windowOpened(WindowEvent e)
	{
		try
		{
			new ZGStandardDialog$3(this).start();
		}
		catch (Exception exc) {
		}

		dialog.defaultButton.requestFocus();
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Losing activation while shown raises the dialog again. If it is already hidden, it is
	 * disposed.
	 */
	public void windowDeactivated(WindowEvent e) {
		if (dialog.isVisible()) {
			new ZGStandardDialog$4(this).start();
		} else
			windowClosing(e);
	}
}
