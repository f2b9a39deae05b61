/*
 * An event that carries nothing but its source, with no row or position.
 */
package unnamed;

import java.util.EventObject;

/**
 * A double click on a row of a property sheet; the source is the sheet.
 */
public class TableMouseEvent extends EventObject {
	public TableMouseEvent(Object source) {
		super(source);
	}
}
