/*
 * Message-only checked exception.
 */
package unnamed;

/**
 * Stand-in (Windows registry): a registry key or value that cannot be read or written.
 */
public class RegistryException extends Exception {
	public RegistryException(String message) {
		super(message);
	}
}
