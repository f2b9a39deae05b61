/*
 * AWT dialog that hides itself on the close box and offers static helpers to pack any window and
 * centre it on the screen.
 */
package com.zerog.util;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * AWT dialog base of the designer's and installer's dialogs: closes on the window's close box
 * and centres itself or its owner on the screen.
 */
public class ZGDialog extends Dialog {

	public ZGDialog(Frame parent, boolean modal) {
		this(parent, "", modal);
	}

	public ZGDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Only hides the dialog; disposing it is left to the caller.
				setVisible(false);
			}
		});
	}

	/**
	 * Gives a frame that is used only as a dialog owner a native peer.
	 */
	public static void setupParentFrame(Frame frame) {
		if (!frame.isDisplayable()) {
			frame.addNotify();
		}
	}

	/**
	 * Gets a dialog ready to be shown in the middle of the screen.
	 */
	public static void prepareDialog(Dialog dialog) {
		// Packs first so the size is known; centring an unpacked dialog of size 0 would put its
		// corner at the middle of the screen.
		dialog.pack();
		center(dialog);
	}

	public static void center(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// For example, a 400x300 dialog on a 1280x800 screen goes to (440, 250); a window larger
		// than the screen gets a negative coordinate.
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

	public static void centerFrame(Frame frame) {
		center(frame);
	}
}
