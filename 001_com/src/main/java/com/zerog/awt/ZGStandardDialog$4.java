package com.zerog.awt;

/**
 * Thread that raises the dialog again after deactivation, via bringToFront.
 */
class ZGStandardDialog$4 extends Thread
{
	private final ZGStandardDialog$2 listener;

	ZGStandardDialog$4(ZGStandardDialog$2 listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.dialog.bringToFront();
	}
}
