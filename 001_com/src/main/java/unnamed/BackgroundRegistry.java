/*
 * Attaches a hierarchy listener to the registered panel; nothing else is stored.
 */
package unnamed;

import java.awt.event.HierarchyEvent;

import com.zerog.ia.designer.customizers.RegistryModePanel;

/**
 * Keeps a registered panel's background in step with its parent: each time the panel is put into
 * another container it takes that container's background.
 */
public class BackgroundRegistry {
	public static void register(final RegistryModePanel panel) {
		panel.addHierarchyListener(e -> {
			// The mask skips other hierarchy events, such as showing or displayability changes.
			// Removal from a parent also sets this flag.
			if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
				panel.syncBackground();
			}
		});
	}
}
