/*
 * Maps each object's runtime class to the object in one static Hashtable, so any code can fetch
 * the registered instance by its class.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Keeps the single instances of the program's managers, by class, so that any part can find them.
 */
public class InstanceRegistry {
	private static final Hashtable instances = new Hashtable();

	public static void register(Object instance) {
		// Keyed by the exact runtime class, so a second instance of the same class replaces the
		// first, and get with a superclass finds nothing.
		instances.put(instance.getClass(), instance);
	}

	public static Object get(Class c) {
		return instances.get(c);
	}
}
