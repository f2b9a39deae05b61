package com.zerog.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Only the first focus gain moves focus to the default button. Later focus changes are left alone.
 */
class ZGStandardDialog$5 extends FocusAdapter
{
	public boolean inited = false;

	private final ZGStandardDialog dialog;
	ZGStandardDialog$5(ZGStandardDialog dialog)
	{
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e)
	{
		if (!inited)
		{
			inited = true;
			dialog.defaultButton.requestFocus();
		}
	}
}
