/*
 * Forwards the state calls to its TriStateSupport and paints the partial bar over the normal check
 * box.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

/**
 * A CheckBox with a third, partly checked state (TriStateSupport).
 */
public class TriStateCheckBox extends JCheckBox implements TriStateButton {
	/**
	 * Field initializers run after super(text), so the click listener is attached to a fully built
	 * check box.
	 */
	private final TriStateSupport support = new TriStateSupport(this);

	public TriStateCheckBox(String text) {
		super(text);
	}

	public TriState getState() {
		return support.getState();
	}

	public void setState(TriState state) {
		support.setState(state);
	}

	public void addStateChangeListener(ChangeListener listener) {
		support.addStateChangeListener(listener);
	}

	public void paintComponent(Graphics g) {
		// The bar is drawn last, so it lies on top of the box.
		super.paintComponent(g);
		support.paintPartial(g);
	}
}
