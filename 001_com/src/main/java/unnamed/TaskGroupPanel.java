/*
 * A GridLayout of one column and any number of rows, 2 pixels apart vertically.
 */
package unnamed;

import java.awt.GridLayout;

/**
 * A group of task buttons in the main window, stacked top to bottom with equal widths.
 */
public class TaskGroupPanel extends TaskPanel {

	public TaskGroupPanel() {
		setLayout(new GridLayout(0, 1, 0, 2));
	}
}
