/*
 * A callback interface that takes one TableMouseEvent for each double click.
 */
package unnamed;

import java.util.EventListener;

/**
 * Hears double clicks on a row of a property sheet.
 */
public interface TableMouseListener extends EventListener {
	void mouseDoubleClicked(TableMouseEvent event);
}
