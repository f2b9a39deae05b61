/*
 * Keeps components in an AWT CardLayout under names and shows one at a time by name.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Panel;

/**
 * A panel that shows one of its components at a time, by name.
 */
public class CardPanel extends Panel {
	private final CardLayout cards = new CardLayout();

	public CardPanel() {
		setLayout(cards);
	}

	/** Adds the component under name, replacing one added before under the same name. */
	public Component add(String name, Component component) {
		// A component already in this panel is removed first, so it ends up registered under the
		// new name only.
		if (component.getParent() == this) {
			remove(component);
		}
		super.add(component, name);
		return component;
	}

	public void showCard(String name) {
		// CardLayout.show does nothing for a name that was never added.
		cards.show(this, name);
	}
}
