/*
 * Static holder for one shared frame: setFrame replaces it and getFrame returns it, null before
 * any setFrame.
 */
package unnamed;

import java.awt.Frame;

/**
 * Keeps the frame that dialogs of the designer and installer are owned by.
 */
public class ZeroGFrameHolder {
	private static Frame frame;

	public static void setFrame(Frame f) {
		frame = f;
	}

	public static Frame getFrame() {
		return frame;
	}
}
