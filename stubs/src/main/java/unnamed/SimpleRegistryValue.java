/*
 * Holds any Object; getData never throws.
 */
package unnamed;

/**
 * Stand-in (Windows registry): a value held as a string.
 */
public class SimpleRegistryValue implements RegistryValue {
	private final String name;
	private Object data;

	public SimpleRegistryValue(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
