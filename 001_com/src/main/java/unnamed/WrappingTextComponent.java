/*
 * A read-only multi-line label whose preferred width is forced to wrapWidth once that is positive,
 * while keeping the height the superclass computes.
 */
package unnamed;

import java.awt.Dimension;

/**
 * Text that wraps at the width of its place on the panel.
 */
public class WrappingTextComponent extends MultiLineLabel {
	public int wrapWidth;

	public WrappingTextComponent() {
		setEditable(false);
	}

	public WrappingTextComponent(String text) {
		this();
		setText(text);
	}

	public void setWrappedText(String text) {
		setText(text);
	}

	/** The width the text wraps at, asked of the layout. */
	public void setWrapWidth(int width) {
		wrapWidth = width;
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// A zero or negative width leaves the superclass's size unchanged.
		return wrapWidth > 0 ? new Dimension(wrapWidth, d.height) : d;
	}
}
