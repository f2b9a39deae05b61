/*
 * An AWT component that paints a light grey track with a dark blue fill for value out of 100.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The bar under the splash image that shows how far the installer has loaded.
 */
public class SplashProgressBar extends Component {
	private int value;
	private final int maximum = 100;

	public synchronized void setValue(int value) {
		// Clamped to 0..100, so 150 shows as full and -5 as empty.
		this.value = Math.max(0, Math.min(maximum, value));
		repaint();
	}

	public synchronized int getValue() {
		return value;
	}

	public int getMaximum() {
		return maximum;
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 8);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(new Color(0, 0, 128));
		// Multiplying before dividing keeps the fraction: 200 wide at 25 fills 50 pixels, where 25
		// / 100 first would give 0.
		g.fillRect(0, 0, d.width * getValue() / maximum, d.height);
	}
}
