package com.zerog.ia.download.dialogs;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;

/**
 * A <code>GUIDialog</code> is the parent for all other
 * dialogs that display messages to the user, whether error messages or
 * progress messages.
 *
 * Most importantly, this class centers the dialogs on the screen.
 *
 * @see java.awt.Dialog
 */
public class GUIDialog extends Dialog {

	/**
	 * Centers the window in the screen. Works for both applets
	 * and applications.
	 */
	public void center() {
		Dimension screenSize = this.getToolkit().getScreenSize();
		Dimension dlgSize = this.size();
		// Halves the leftover space: a 1024x768 screen and a 400x200 dialog give (312, 284). A
		// dialog larger than the screen gets a negative coordinate.
		int x = (screenSize.width - dlgSize.width) >> 1;
		int y = (screenSize.height - dlgSize.height) >> 1;
		this.move(x, y);
	}


	/**
	 * Defers to the default event handling.
	 */
	public boolean handleEvent(Event event) {
		return super.handleEvent(event);
	}


	/**
	 * Because the default AWT dialog insets are just too small, for this
	 * dialog.
	 */
	public Insets insets() {
		// pack() adds these margins to the size of every subclass.
		return new Insets(55, 40, 40, 40);
	}


	/**
	 * Constructor
	 */
	public GUIDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.setBackground(Color.lightGray);
	}


}
