/*
 * Wraps an executable's path string, returning it as a File on demand and as itself from toString.
 */
package unnamed;

import java.io.File;

/**
 * The path of a Java VM's executable, as the user or the script names it.
 */
public class JavaVMPath {
	public final String path;

	public JavaVMPath(String path) {
		this.path = path;
	}

	public File getFile() {
		return new File(path);
	}

	public String toString() {
		return path;
	}
}
