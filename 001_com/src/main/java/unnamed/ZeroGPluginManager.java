/*
 * Keeps two parallel static vectors, the plug-in classes and their simple names, which loadPlugins
 * fills from a text list. getPluginList reads such a list as a class path resource and returns its
 * trimmed text. Across calls each class is added once, so loading the same list twice changes
 * nothing.
 */
package unnamed;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The plug-ins of an edition. Each edition's plug-in set lists class names (spaces or commas
 * between them) in com/zerog/ia/installer/plugins/<set>.list on the class path; loading a list
 * loads those of its classes that are present.
 */
public class ZeroGPluginManager {
	public static final String NOW_PLUGIN_SET = "now";
	public static final String STANDARD_PLUGIN_SET = "standard";
	public static final String ENTERPRISE_PLUGIN_SET = "enterprise";

	private static final Vector plugins = new Vector();
	private static final Vector pluginNames = new Vector();

	/** The class names of a plug-in set; an unknown set throws. */
	public static String getPluginList(String set) throws ZeroGPluginException {
		String resource = "com/zerog/ia/installer/plugins/" + set + ".list";
		// The try-with-resources closes the stream on both the normal and the failing path.
		try (InputStream in = ZeroGPluginManager.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new ZeroGPluginException("no plug-in list " + resource);
			}
			return new String(StreamUtil.readAll(in), "UTF-8").trim();
		} catch (java.io.IOException e) {
			throw new ZeroGPluginException("cannot read " + resource + ": " + e);
		}
	}

	/** Loads the classes a list names; missing ones are reported when verbose. */
	public static void loadPlugins(String list, boolean verbose) {
		if (list == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(list, " ,\t\r\n");
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			try {
				Class c = Class.forName(name);
				// A class that is already held is skipped, which keeps the two vectors the same
				// length and in step.
				if (!plugins.contains(c)) {
					plugins.addElement(c);
					// Keeps the part after the last dot, so a.b.Foo gives Foo; a name without a
					// dot (index -1) is kept whole.
					pluginNames.addElement(name.substring(name.lastIndexOf('.') + 1));
				}
			} catch (ClassNotFoundException | LinkageError e) {
				if (verbose) {
					System.err.println("Plug-in not available: " + name);
				}
			}
		}
	}

	/**
	 * The live vectors are returned rather than copies, so callers see later loads and can change
	 * them.
	 */
	public static Vector getPlugins() {
		return plugins;
	}

	public static Vector getPluginNames() {
		return pluginNames;
	}
}
