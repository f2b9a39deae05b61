/*
 * Two modes; toString returns the name.
 */
package unnamed;

/**
 * Stand-in (Windows registry): the access a key is opened with.
 */
public class RegistryAccessMode {
	public static final RegistryAccessMode READ = new RegistryAccessMode("READ");
	public static final RegistryAccessMode WRITE = new RegistryAccessMode("WRITE");
	private final String name;

	private RegistryAccessMode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
