/*
 * Keeps a static list of Runnable checks, and preflightAll runs them one after another on the
 * caller's thread.
 */
package unnamed;

import java.util.Vector;

/**
 * Checks that run before the install on their own thread (such as looking up the components
 * already installed); components register theirs.
 */
public class ComponentPreflight {
	private static final Vector checks = new Vector();

	public static void register(Runnable check) {
		checks.addElement(check);
	}

	public static void preflightAll() {
		// Works on a snapshot, so a check registered while the list runs is left for the next
		// call.
		Object[] all = checks.toArray();
		for (int i = 0; i < all.length; i++) {
			try {
				((Runnable) all[i]).run();
			} catch (RuntimeException e) {
				// A check that throws is only printed, and the checks after it still run.
				e.printStackTrace();
			}
		}
	}
}
