/*
 * Holds a list-view flag and two stateless helpers, one over the environment and one over time
 * spans.
 */
package unnamed;

import java.util.Properties;

/**
 * What the designer reads of the system it runs on: whether editors show lists instead of tables,
 * and the environment variables; and a duration split into its parts.
 */
public class ZeroGSystemUtil {
	public static boolean useListView = false;

	/** The environment of this process as properties. */
	public static Properties getEnvironmentVariables() {
		Properties p = new Properties();
		p.putAll(System.getenv());
		return p;
	}

	/**
	 * The time from start to end (milliseconds) as days, hours, minutes, seconds and milliseconds.
	 */
	public static int[] splitDuration(long start, long end) {
		long ms = end - start;
		// For example, 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms; each part is
		// taken modulo the next larger unit, and days are unbounded.
		return new int[] { (int) (ms / 86400000L), (int) (ms / 3600000L % 24), (int) (ms / 60000L % 60),
				(int) (ms / 1000L % 60), (int) (ms % 1000L) };
	}
}
