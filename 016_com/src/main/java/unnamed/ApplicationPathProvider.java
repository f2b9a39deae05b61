/*
 * Gives the designer's install folder for finding its launchers and the build folder.
 */
package unnamed;

/**
 * Where the designer is installed: the folder of its launchers, the build command among them. The
 * designer's launcher passes it as lax.root.install.dir; otherwise the working folder is used.
 */
public class ApplicationPathProvider {

	public static String getApplicationPath() {
		// The lax.root.install.dir property wins; without it, the VM's working directory is used.
		return System.getProperty("lax.root.install.dir", System.getProperty("user.dir"));
	}

	public static String getBuildFolderName() {
		// The build folder is always the same as the application path.
		return getApplicationPath();
	}
}
