/*
 * Not opaque, so whatever lies behind the panel shows through it.
 */
package unnamed;

/**
 * A panel of the designer's main window: the card panel that holds the task screens, and the base
 * of the groups of task buttons.
 */
public class TaskPanel extends GridBagPanel {

	public TaskPanel() {
		setOpaque(false);
	}
}
