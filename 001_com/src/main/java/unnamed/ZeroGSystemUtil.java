package unnamed;

import java.util.Properties;

/**
 * What the designer reads of the system it runs on: whether editors show lists instead of tables,
 * and the environment variables.
 */
public class ZeroGSystemUtil {
	public static boolean useListView = false;

	/** The environment of this process as properties. */
	public static Properties getEnvironmentVariables() {
		Properties p = new Properties();
		p.putAll(System.getenv());
		return p;
	}
}
