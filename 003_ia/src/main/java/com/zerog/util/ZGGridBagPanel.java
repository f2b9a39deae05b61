/*
 * Heavyweight AWT Panel with a GridBagLayout and one-call adds that build each child's
 * constraints.
 */
package com.zerog.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Heavyweight panel laid out by a GridBagLayout, with the same add form as ZGGridBagContainer.
 */
public class ZGGridBagPanel extends Panel {

	public ZGGridBagPanel() {
		setLayout(new GridBagLayout());
	}

	/**
	 * Null insets become zero insets. Int weights widen to double, so fractional weights cannot be
	 * passed.
	 */
	public void add(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, int weightX, int weightY) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.fill = fill;
		c.insets = insets == null ? new Insets(0, 0, 0, 0) : insets;
		c.anchor = anchor;
		c.weightx = weightX;
		c.weighty = weightY;
		add(comp, c);
	}

	/** Adds the component at its cell with the layout's defaults: no fill, centred, no weight. */
	public void add(Component comp, int x, int y, int width, int height, Insets insets) {
		add(comp, x, y, width, height, GridBagConstraints.NONE, insets, GridBagConstraints.CENTER, 0, 0);
	}
}
