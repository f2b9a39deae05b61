/*
 * Keeps the file a build produced; both getters return that same file, unchanged since
 * construction.
 */
package unnamed;

import java.io.File;

/**
 * An installer that a build wrote and that the designer can start to try it.
 */
public class LaunchableExe {
	private final File file;

	public LaunchableExe(File file) {
		this.file = file;
	}

	/** The installer file the build wrote. */
	public File getOutputFile() {
		return file;
	}

	/** The file started to try the installer: the installer itself. */
	public File getExecutableFile() {
		return file;
	}
}
