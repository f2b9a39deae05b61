/*
 * Keeps a showing dialog in front: opening or deactivation starts a thread calling bringToFront,
 * and closing, or deactivation while hidden, hides and disposes it.
 */
package com.zerog.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogWindowListener extends WindowAdapter
{
	public final ZGStandardDialog dialog;

	public DialogWindowListener(ZGStandardDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowOpened(WindowEvent e)
	{
		try
		{

			Thread t = new Thread()
			{
				public void run()
				{
					DialogWindowListener.getDialog(DialogWindowListener.this).bringToFront();
				}
			};

			t.start();
		}
		catch (Exception exc) {
		}

		// Needs defaultButton set before the window opens; runs whether or not the raise thread
		// started.
		dialog.defaultButton.requestFocus();
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.setVisible(false);
		dialog.dispose();
	}

	public void windowDeactivated(WindowEvent e) {
		if (dialog.isVisible())
		{
			Thread t = new Thread()
			{
				public void run()
				{
					DialogWindowListener.getDialog(DialogWindowListener.this).bringToFront();
				}
			};

			t.start();
		}
		else
		{
			// A hidden dialog losing activation is disposed as if closed.
			windowClosing(e);
		}
	}
	public static ZGStandardDialog getDialog(DialogWindowListener a)
	{
		return a.dialog;
	}
}
