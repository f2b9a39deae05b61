/*
 * Static fields, so the state is shared by everything in the running designer and outlives any one
 * project until it is reset.
 */
package unnamed;

import java.util.Vector;

/**
 * The Docker container build state of the open project, as its settings screen leaves it:
 * whether containers are built, and the formatted names of the configurations renamed or removed
 * since the project was saved (their old build folders are stale).
 */
public class BuildState {

	public static boolean buildContainerEnabled = false;

	public static Vector removedConfigNames = new Vector();
}
