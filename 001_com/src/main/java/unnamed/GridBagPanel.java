/*
 * Provides a JPanel laid out by GridBagLayout. Its addComponent overloads pass cell, span, fill,
 * insets, anchor and weights to GridBagHelper.addComponent, with zero for the two integer
 * arguments after fill. add and addConstrained are aliases of the ten-argument form. An explicit
 * setFont marks the font as set, and inheritFontFromParent copies the parent's font only while it
 * is not set.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This class is a container widget that lays out its children
 * with a GridBagLayout. 
 */
public class GridBagPanel extends JPanel implements InsetConstants, FontInheriting {
	public GridBagConstraints constraints = null;
	/**
	 * The false initializer runs after the JPanel constructor, so a setFont made during Swing's
	 * own setup there does not count as set.
	 */
	public boolean fontSet = false;
	
	
	public GridBagPanel() {
		super();
		setLayout(new GridBagLayout());
	}

	public void addComponent(Component component, int x, int y, int w, int h) {
		// No fill, no insets, a CENTER anchor and zero weights: the component keeps its preferred size.
		GridBagHelper.addComponent(this, component, x, y, w, h, GridBagConstraints.NONE, 0, 0, null, GridBagConstraints.CENTER, 0, 0);
	}

	/**
	 * Same as the full form with null insets.
	 */
	public void addComponent(Component component, int x, int y, int w, int h, int fill, int anchor, double wX, double wY) {
		GridBagHelper.addComponent(this, component, x, y, w, h, fill, 0, 0, null, anchor, wX, wY);
	}

	public void addComponent(Component comp, int x, int y, int width, int height, int fillStyle, Insets insets, int anchor, double weightX, double weightY) {
		GridBagHelper.addComponent(this, comp, x, y, width, height, fillStyle, 0, 0, insets, anchor, weightX, weightY);
	}

	public void add(Component comp, int x, int y, int width, int height, int fillStyle, Insets insets, int anchor, double weightX, double weightY) {
		addComponent(comp, x, y, width, height, fillStyle, insets, anchor, weightX, weightY);
	}

	public void setSpacing(int px, int py) {
		GridBagHelper.setSpacing(this, px, py);
	}

	public void setFont(Font font) {
		fontSet = true;
		super.setFont(font);
	}
	
	public void inheritFontFromParent() {
		// getParent() must be non-null when this is called.
		if (!fontSet) super.setFont(getParent().getFont());
	}

	public void addConstrained(Component comp, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightX, double weightY) {
		addComponent(comp, x, y, width, height, fill, insets, anchor, weightX, weightY);
	}
}
