/*
 * dispose removes every child component and leaves the panel itself in place, empty.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * The status area of the designer's main window.
 */
public class StatusPanel extends JPanel {

	/** Releases what the panel shows. */
	public void dispose() {
		removeAll();
	}
}
