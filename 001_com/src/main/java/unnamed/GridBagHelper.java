/*
 * Builds a new set of grid-bag constraints for each component it adds, and switches the container
 * to a grid-bag layout first when needed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Adds components to a container laid out by a GridBagLayout, one call per component.
 */
public class GridBagHelper {

	public static void addComponent(Container container, Component component, int x, int y, int w, int h,
			int fill, int ipadx, int ipady, Insets insets, int anchor, double weightX, double weightY) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.fill = fill;
		c.ipadx = ipadx;
		c.ipady = ipady;
		// A null insets keeps the zero insets that the constraints start with.
		if (insets != null)
			c.insets = insets;
		c.anchor = anchor;
		c.weightx = weightX;
		c.weighty = weightY;
		// The layout is replaced only when it is not already a grid bag, so callers need not set
		// it up first and repeated calls keep the same layout.
		if (!(container.getLayout() instanceof GridBagLayout))
			container.setLayout(new GridBagLayout());
		container.add(component, c);
	}

	/**
	 * Puts an empty cell at (x, y) that takes the spare space, so that the rows and columns before
	 * it keep their preferred sizes and stay at the top left.
	 */
	public static void setSpacing(Container container, int x, int y) {
		// Weight is given only along an axis where the cell is past the first row or column. For
		// example, setSpacing(p, 2, 0) gets weightx 1 and weighty 0, so columns 0 and 1 keep their
		// widths and stay at the left, while the height does not stretch.
		addComponent(container, Box.createGlue(), x, y, 1, 1, GridBagConstraints.BOTH, 0, 0, null,
				GridBagConstraints.CENTER, x > 0 ? 1 : 0, y > 0 ? 1 : 0);
	}
}
