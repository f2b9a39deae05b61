/*
 * A checked exception that holds only a message, so callers must catch or declare it.
 */
package unnamed;

/**
 * Thrown when a file that a project piece uses is missing.
 */
public class ResourceException extends Exception {
	public ResourceException(String message) {
		super(message);
	}
}
