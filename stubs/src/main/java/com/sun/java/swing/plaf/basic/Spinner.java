/*
 * STAND-IN for the spinner of the Swing 1.0 preview (com.sun.java.swing.plaf.basic), outside code
 * that no registry serves. A number field stepped between a lowest and a highest value; it shows
 * the value with at least getDigits() digits, padded with the leading pad digit (-1 for none), and
 * the text after it.
 */
package com.sun.java.swing.plaf.basic;

import javax.swing.JComponent;

public class Spinner extends JComponent {
	private int value;
	private final int lowest;
	private final int highest;
	private final int digits;
	private int leadingPad = -1;
	private String text;

	public Spinner(int value, int lowest, int highest, int digits) {
		this.lowest = lowest;
		this.highest = highest;
		this.digits = digits;
		setValue(value);
		setUI(new BasicSpinnerUI());
	}

	public void setUI(BasicSpinnerUI ui) {
		super.setUI(ui);
	}

	public String getUIClassID() {
		return "SpinnerUI";
	}

	public int getValue() {
		return value;
	}

	/** Keeps the value between the lowest and the highest value. */
	public void setValue(int value) {
		this.value = Math.max(lowest, Math.min(highest, value));
		repaint();
	}

	public int getDigits() {
		return digits;
	}

	public int getLeadingPad() {
		return leadingPad;
	}

	public void setLeadingPad(int leadingPad) {
		this.leadingPad = leadingPad;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
