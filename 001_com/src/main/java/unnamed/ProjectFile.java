/*
 * A File subclass for project paths; displayName shows only the file name, so /work/app.iap
 * appears as app.iap.
 */
package unnamed;

import java.io.File;

/**
 * A project file (.iap) of the designer.
 */
public class ProjectFile extends File {

	public ProjectFile(String path) {
		super(path);
	}

	/** The name the designer shows for a project file, as in the Open Recent menu. */
	public static String displayName(File f) {
		return f.getName();
	}
}
