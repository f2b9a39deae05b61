/*
 * One shared, process-wide set of the objects already written, compared by identity rather than by
 * equals, so equal but distinct objects are each written in full.
 */
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The objects already written while a script is saved, by identity, so that an object reached a
 * second time is written as a reference to the first.
 */
public class ObjectRegistry {

	private static final ObjectRegistry instance = new ObjectRegistry();

	private final Map registered = new IdentityHashMap();

	public static ObjectRegistry getInstance() {
		return instance;
	}

	/**
	 * Must run before each save, or objects from an earlier save count as written and are saved
	 * only as references.
	 */
	public void clear() {
		registered.clear();
	}

	public boolean isRegistered(Object o) {
		return registered.containsKey(o);
	}

	public void register(Object o) {
		registered.put(o, Boolean.TRUE);
	}
}
