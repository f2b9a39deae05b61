/*
 * Values keyed by name; add and remove throw unless writable is set.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Stand-in (Windows registry): a key with its values, as opened from the registry file.
 */
public class RegistryKey {
	final String path;
	final Hashtable values = new Hashtable();
	boolean writable;

	RegistryKey(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public RegistryValue getValue(String name) {
		return (RegistryValue) values.get(name);
	}

	public void addValue(RegistryValue value) throws RegistryException {
		check();
		values.put(value.getName(), value);
	}

	public void removeValue(RegistryValue value) throws RegistryException {
		check();
		values.remove(value.getName());
	}

	private void check() throws RegistryException {
		if (!writable) {
			throw new RegistryException(path + " is not open for writing");
		}
	}
}
