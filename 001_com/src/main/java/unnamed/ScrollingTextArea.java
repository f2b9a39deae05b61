/*
 * Hands everything to TextArea's four-argument constructor, and the scrollbar choice is fixed once
 * the area exists.
 */
package unnamed;

import java.awt.TextArea;

/**
 * A text area that scrolls; scrollbars is one of TextArea's SCROLLBARS_ values.
 */
public class ScrollingTextArea extends TextArea {
	public ScrollingTextArea(String text, int rows, int columns, int scrollbars) {
		super(text, rows, columns, scrollbars);
	}
}
