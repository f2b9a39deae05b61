package com.zerog.awt;

import java.awt.Dimension;

/**
 * Icon placeholder that reports 32x32 until the image has a positive size.
 */
class ZGStandardDialog$1 extends ImageComponent
{
	private final ZGStandardDialog dialog;

	ZGStandardDialog$1(ZGStandardDialog dialog)
	{
		this.dialog = dialog;
	}

	public Dimension getPreferredSize()
	{
		Dimension d = getSize();
		if (d.width < 1 || d.height < 1)
		{
			d = new Dimension(32, 32);
		}

		return d;
	}
}
