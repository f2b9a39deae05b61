/*
 * Turns files into path strings, falling back to the absolute path when resolution fails.
 */
package unnamed;

import java.io.File;

/**
 * File helpers of the designer.
 */
public class FileUtil {

	/** The path under which a built file is started: its absolute path. */
	public static String getPath(File file) {
		return file.getAbsolutePath();
	}

	/** The canonical path of a file; its absolute path where the canonical one can't be had. */
	public static String toCanonicalPath(File file) {
		try {
			return file.getCanonicalPath();
		} catch (java.io.IOException e) {
			// Canonical resolution reads the file system and may throw an IOException; in that
			// case the absolute path, which may be unresolved, is returned.
			return file.getAbsolutePath();
		}
	}
}
