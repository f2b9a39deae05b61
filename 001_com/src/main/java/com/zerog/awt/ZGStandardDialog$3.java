package com.zerog.awt;

/**
 * Thread that raises the dialog via bringToFront, outside the listener call.
 */
class ZGStandardDialog$3 extends Thread
{
	private final ZGStandardDialog$2 listener;

	ZGStandardDialog$3(ZGStandardDialog$2 listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.dialog.bringToFront();
	}
}
