/*
 * An AWT panel that shows read-only text in a scrolling TextArea. It also holds justification,
 * alignment and width values that this class only stores and never applies to the text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * A panel's message: text that wraps and scrolls when long. Justification and alignment are kept
 * for the layouts that use them.
 */
public class MessageText extends Panel {
	private final TextArea area;
	/**
	 * These fields are public, so callers may set them directly as well as through the setters.
	 */
	public int justification;
	public int alignment;
	public int availableWidth;

	public MessageText() {
		this("", 0, 0);
	}

	public MessageText(String text, int justification, int alignment) {
		super(new BorderLayout());
		this.justification = justification;
		this.alignment = alignment;
		// Eight rows by fifty columns set the preferred size. Vertical scroll bars only, so long
		// lines wrap instead of scrolling sideways.
		area = new TextArea(text, 8, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		area.setEditable(false);
		add(area, BorderLayout.CENTER);
	}

	public void setMessage(String text) {
		// Replaces all the shown text; justification, alignment and width are not consulted.
		area.setText(text);
	}

	public void setJustification(int justification) {
		this.justification = justification;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** The width the text has on its panel. */
	public void setAvailableWidth(int width) {
		availableWidth = width;
	}
}
