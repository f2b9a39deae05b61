/*
 * Keeps a static, ordered list of screens.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

/**
 * The designer's screens that have help of their own, in the order they registered.
 */
public class HelpRegistry {
	public static Vector screens = new Vector();

	public static void register(Component screen) {
		// A screen equal to one already listed is not added again, so registering twice is
		// harmless.
		if (!screens.contains(screen)) {
			screens.addElement(screen);
		}
	}
}
