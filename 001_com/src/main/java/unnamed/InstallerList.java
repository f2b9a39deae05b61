/*
 * An AWT List showing the given number of visible rows, otherwise unchanged.
 */
package unnamed;

import java.awt.List;

/**
 * A list of text rows on an installer panel, one selected at a time.
 */
public class InstallerList extends List {
	public InstallerList(int rows) {
		super(rows);
	}
}
