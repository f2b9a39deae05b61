/*
 * Walks an AWT container's component tree depth-first and tells each FontInheriting component to
 * take its parent's font.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Gives a finished panel the designer's look: every widget in it that takes its font from its
 * parent does so, from the top of the tree down. Runs after the panel's components are added.
 */
public class PanelStyler {

	public static void apply(Container c) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			// A component is handled before its children, so a child that inherits reads the font
			// its parent has just taken.
			if (children[i] instanceof FontInheriting)
				((FontInheriting) children[i]).inheritFontFromParent();
			if (children[i] instanceof Container)
				apply((Container) children[i]);
		}
	}
}
