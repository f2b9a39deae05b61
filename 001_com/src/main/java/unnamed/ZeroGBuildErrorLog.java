package unnamed;

import java.util.Vector;

/**
 * The problems a build meets with the project's resources: which piece, which resource, where it
 * was looked for and why it failed.
 */
public class ZeroGBuildErrorLog {
	private static final ZeroGBuildErrorLog instance = new ZeroGBuildErrorLog();
	private final Vector errors = new Vector();

	public static ZeroGBuildErrorLog getInstance() {
		return instance;
	}

	public synchronized void addErrorDetail(String piece, String resource, String path, String reason) {
		String line = piece + ": " + resource + " (" + path + "): " + reason;
		errors.addElement(line);
		System.err.println("Build error: " + line);
	}

	/** A problem of the build; fatal ones stop it. */
	public synchronized void addError(String message, boolean fatal) {
		errors.addElement((fatal ? "FATAL: " : "") + message);
		System.err.println("Build error: " + message);
	}

	public Vector getErrors() {
		return errors;
	}
}
