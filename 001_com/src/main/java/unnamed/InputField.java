/*
 * An AWT TextField sized by its column count, with no behaviour of its own.
 */
package unnamed;

import java.awt.TextField;

/**
 * A one-line text field of an installer panel.
 */
public class InputField extends TextField {
	public InputField(int columns) {
		super(columns);
	}
}
