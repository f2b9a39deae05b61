/*
 * Named, settable value.
 */
package unnamed;

/**
 * Stand-in (Windows registry): a named value of a key.
 */
public interface RegistryValue {
	String getName();

	Object getData() throws RegistryException;

	void setData(Object data);
}
