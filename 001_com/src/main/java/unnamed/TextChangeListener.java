/*
 * textChanged receives an event whose source is the field that changed.
 */
package unnamed;

import java.util.EventListener;

/**
 * Called each time the text of a HintTextField changes.
 */
public interface TextChangeListener extends EventListener {
	void textChanged(TextChangeEvent event);
}
