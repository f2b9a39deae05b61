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
}
