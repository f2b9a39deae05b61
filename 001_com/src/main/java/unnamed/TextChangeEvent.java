/*
 * Carries nothing but its source object, the field whose text changed.
 */
package unnamed;

import java.util.EventObject;

/**
 * Tells a TextChangeListener that the text of its source field changed.
 */
public class TextChangeEvent extends EventObject {
	public TextChangeEvent(Object source) {
		super(source);
	}
}
