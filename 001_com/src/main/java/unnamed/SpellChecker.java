/*
 * Keeps one shared list of components, and register adds a component only once, so registering it
 * again leaves no duplicate.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/** The designer's screens whose text fields are spell checkable, as they register themselves. */
public class SpellChecker {
	public static final List<Component> checkable = new ArrayList<>();

	public static void register(Component component) {
		if (!checkable.contains(component))
			checkable.add(component);
	}
}
