/*
 * Checks whether a named file exists and, when it does not, looks for a file of the same name in
 * the project folder and then in the working folder.
 */
package unnamed;

import com.zerog.ia.installer.Installer;

import java.io.File;

/**
 * Checks that a resource the project names is where it says, and looks for it elsewhere when not.
 */
public class ZeroGResourceLocator {
	/** 0 when the file exists, 2 when it is to be looked for. */
	public static int checkAccessPath(String fullPath, String rawPath) {
		return new File(fullPath).exists() ? 0 : 2;
	}

	/** The file of that name in the project's folder or the working folder, or null. */
	public static String resolveCanonicalPath(String fullPath, Installer installer) {
		String name = new File(fullPath).getName();
		File project = installer == null ? null : installer.getProjectFile();
		// The project folder is tried first; a missing installer or project file leaves only the
		// working folder.
		String[] dirs = {project == null ? null : project.getAbsoluteFile().getParent(), System.getProperty("user.dir")};
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i] != null && new File(dirs[i], name).exists()) {
				// The first folder that holds the name wins, and its absolute path is returned.
				return new File(dirs[i], name).getAbsolutePath();
			}
		}
		return null;
	}
}
