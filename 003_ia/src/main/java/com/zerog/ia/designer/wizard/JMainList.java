/*
 * Paints a gray hint over an empty list, chosen by mode, so the user can tell why no main class is
 * listed.
 */
package com.zerog.ia.designer.wizard;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List of main class candidates. Mode 0 shows the candidates; while the list is empty, mode 1
 * says that no search has run yet and mode 2 that the search found no main class.
 */
public class JMainList extends JList {

	/**
	 * Starts at 1, the hint that asks for a search.
	 */
	private int mode = 1;

	public JMainList(ListModel model) {
		super(model);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Repaints so the hint changes at once, even when the model itself did not change.
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (mode != 0 && getModel().getSize() == 0) {
			g.setColor(Color.gray);
			// Any nonzero mode other than 2 shows the search hint.
			String message = mode == 2 ? "No main class was found." : "Click \"Automatically Find Main Classes\" to search the added files.";
			// A baseline at ascent plus 5 puts the top of the text 5 pixels below the list's top
			// edge.
			g.drawString(message, 5, g.getFontMetrics().getAscent() + 5);
		}
	}
}
