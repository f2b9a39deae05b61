/*
 * A synchronized name table: addReference picks a free name, and lookup and removal then use the
 * name it returned.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Names the objects of a running script uniquely, so that they can be found by reference name.
 */
public class RuntimeContext {
	private final Hashtable objects = new Hashtable();

	/** Registers the object under name, or under name_2, name_3 ... when name is taken; returns the name used. */
	public synchronized String addReference(String name, Object object) {
		String unique = name;
		// The loop also ends when the same object already holds the name, so adding it again keeps
		// that name; if "btn" is held by A, adding B gives "btn_2".
		for (int i = 2; objects.get(unique) != null && objects.get(unique) != object; i++) {
			unique = name + "_" + i;
		}
		// Hashtable refuses null keys and values, so a null name or object throws
		// NullPointerException.
		objects.put(unique, object);
		return unique;
	}

	public synchronized Object getReferencedObject(String name) {
		return objects.get(name);
	}

	public synchronized void removeReference(String name) {
		objects.remove(name);
	}
}
