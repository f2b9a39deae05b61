/*
 * Forwards the state calls to its TriStateSupport and paints the partial bar over the normal radio
 * button.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * A RadioButton with a third, partly checked state (TriStateSupport).
 */
public class TriStateRadioButton extends JRadioButton implements TriStateButton {
	/**
	 * Field initializers run after super(text), so the support hooks its click listener onto a
	 * fully built radio button.
	 */
	private final TriStateSupport support = new TriStateSupport(this);

	public TriStateRadioButton(String text) {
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
		// The normal button is painted first, so the partial bar lies on top.
		super.paintComponent(g);
		support.paintPartial(g);
	}
}
