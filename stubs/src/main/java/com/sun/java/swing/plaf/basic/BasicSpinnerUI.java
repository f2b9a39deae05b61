/*
 * STAND-IN for the spinner UI of the Swing 1.0 preview (com.sun.java.swing.plaf.basic), outside code
 * that no registry serves. It draws the spinner's value (the name of a StringSpinner) and measures
 * it; SpinnerIncrementer and SpinnerDecrementer step the value for the arrow buttons of a subclass.
 */
package com.sun.java.swing.plaf.basic;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BasicSpinnerUI extends ComponentUI {
	protected FontMetrics fm;
	protected int ascent;
	protected Dimension d;

	public void installUI(JComponent c) {
		if (c.getFont() == null) {
			c.setFont(UIManager.getFont("TextField.font"));
		}
	}

	public void uninstallUI(JComponent c) {
	}

	public void paint(Graphics g, JComponent c) {
		Spinner spinner = (Spinner) c;
		getMinimumSize(c);
		String shown = spinner instanceof StringSpinner ? ((StringSpinner) spinner).getValueName() : Integer.toString(spinner.getValue());
		g.setColor(spinner.getForeground());
		g.drawString(shown + (spinner.getText() != null ? spinner.getText() : ""), 2, ascent + 2);
	}

	public Dimension getMinimumSize(JComponent c) {
		fm = c.getFontMetrics(c.getFont());
		ascent = fm.getAscent();
		d = new Dimension(fm.stringWidth("0") * ((Spinner) c).getDigits() + 4, fm.getHeight() + 4);
		return d;
	}

	public Dimension getPreferredSize(JComponent c) {
		return getMinimumSize(c);
	}

	protected class SpinnerIncrementer implements ActionListener {
		private final Spinner spinner;

		public SpinnerIncrementer(Spinner spinner) {
			this.spinner = spinner;
		}

		public void actionPerformed(ActionEvent e) {
			spinner.setValue(spinner.getValue() + 1);
		}
	}

	protected class SpinnerDecrementer implements ActionListener {
		private final Spinner spinner;

		public SpinnerDecrementer(Spinner spinner) {
			this.spinner = spinner;
		}

		public void actionPerformed(ActionEvent e) {
			spinner.setValue(spinner.getValue() - 1);
		}
	}
}
