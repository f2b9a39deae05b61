/*
 * containsComponent only tests comp's parent, so a task screen already in the card panel need not
 * be added again.
 */
package unnamed;

import java.awt.CardLayout;

/**
 * The card layout of the main window's task panel; each task screen is a card named by its task
 * button.
 */
public class TaskCardLayout extends CardLayout {
	/** Whether comp is already a card of parent. */
	public boolean containsComponent(java.awt.Container parent, java.awt.Component comp) {
		return comp.getParent() == parent;
	}
}
