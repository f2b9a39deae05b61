/*
 * An AWT Button whose only setup is the label passed in.
 */
package unnamed;

import java.awt.Button;

/**
 * A button that shows a text.
 */
public class TextButton extends Button {
	public TextButton(String text) {
		super(text);
	}
}
