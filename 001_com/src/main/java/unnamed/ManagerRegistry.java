/*
 * A process-wide list of manager objects, each kept once, in registration order.
 */
package unnamed;

import java.util.Vector;

/**
 * Keeps the process-wide managers (such as the variable manager) that have registered.
 */
public class ManagerRegistry {
	private static final Vector managers = new Vector();

	public static void register(Object manager) {
		// contains compares with equals, so a manager equal to one already listed is not added
		// again.
		if (!managers.contains(manager)) {
			managers.addElement(manager);
		}
	}

	public static Vector getManagers() {
		// Returns the live list, not a copy.
		return managers;
	}
}
