/*
 * An unchecked exception, so loading code can throw it without declaring it; the no-argument form
 * uses a fixed message.
 */
package unnamed;

/**
 * A project whose files cannot be loaded (a source folder that is gone, for one).
 */
public class ProjectLoadException extends RuntimeException {
	public ProjectLoadException() {
		super("The project could not be loaded");
	}

	public ProjectLoadException(String message) {
		super(message);
	}
}
