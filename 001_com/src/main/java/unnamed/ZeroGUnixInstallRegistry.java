/*
 * Lazily makes one shared instance that names a folder in the user's home; shutdown drops it, so
 * the next getInstance builds a new one.
 */
package unnamed;

import java.io.File;

/**
 * The folder where Unix installs keep their shared records (~/.com.zerog.registry), made ready
 * before the installer installs its own parts and let go after.
 */
public class ZeroGUnixInstallRegistry {
	private static ZeroGUnixInstallRegistry instance;
	private final File folder = new File(System.getProperty("user.home"), ".com.zerog.registry");

	public static synchronized ZeroGUnixInstallRegistry getInstance() {
		if (instance == null) {
			instance = new ZeroGUnixInstallRegistry();
		}
		return instance;
	}

	public File getFolder() {
		return folder;
	}

	public void prepare() {
		// An existing folder is left alone; a failed mkdirs is only reported on standard error.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			System.err.println("ZeroGUnixInstallRegistry: cannot create " + folder);
		}
	}

	public static synchronized void shutdown() {
		instance = null;
	}
}
