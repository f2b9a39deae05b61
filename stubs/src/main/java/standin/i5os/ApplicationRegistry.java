/*
 * STAND-IN for the i5/OS Registry of installed applications (RAIR), a facility of the i5/OS host
 * that this machine does not have. It holds, in memory, the installed products with their
 * components, versions and features; on this machine it is empty unless a caller registers
 * entries through register(). The i5/OS query action reads it; the matching is the action's own.
 */
package standin.i5os;

import java.util.ArrayList;
import java.util.List;

public final class ApplicationRegistry {

	/** One registered feature of a component of a product. */
	public static final class Entry {
		private final String productName;
		private final String componentName;
		private final String componentVersion;
		private final String featureName;

		public Entry(String productName, String componentName, String componentVersion, String featureName) {
			this.productName = productName;
			this.componentName = componentName;
			this.componentVersion = componentVersion;
			this.featureName = featureName;
		}

		public String getProductName() { return productName; }
		public String getComponentName() { return componentName; }
		public String getComponentVersion() { return componentVersion; }
		public String getFeatureName() { return featureName; }

		public String toString() {
			return productName + "/" + componentName + "/" + componentVersion + "/" + featureName;
		}
	}

	private static final List<Entry> entries = new ArrayList<>();

	private ApplicationRegistry() {
	}

	public static synchronized void register(Entry entry) {
		entries.add(entry);
	}

	/** A copy of the entries, in the order they were registered. */
	public static synchronized List<Entry> getEntries() {
		return new ArrayList<>(entries);
	}
}
