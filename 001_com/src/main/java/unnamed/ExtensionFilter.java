/*
 * A FilenameFilter that compares name endings against a list given at construction, and can work
 * in include or exclude mode and with or without case.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

/**
 * Picks the files of a folder by the endings of their names (".txt", "txt" or "*.txt"): in include
 * mode only the files that end so, else all but those. With no list every file passes; folders
 * always pass.
 */
public class ExtensionFilter implements FilenameFilter {
	private final Vector extensions;
	private final boolean includeMode;
	private final boolean ignoreCase;

	public ExtensionFilter(Vector extensions, boolean includeMode, boolean ignoreCase) {
		this.extensions = extensions;
		this.includeMode = includeMode;
		this.ignoreCase = ignoreCase;
	}

	public boolean accept(File dir, String name) {
		// A null list passes every file. Folders are tested on disk and always pass, so browsing
		// can go into them.
		if (extensions == null || new File(dir, name).isDirectory()) {
			return true;
		}
		String n = ignoreCase ? name.toLowerCase() : name;
		for (int i = 0; i < extensions.size(); i++) {
			// Elements are compared by their text, so non-string entries still work. A leading "*"
			// is removed, so "*.txt" becomes ".txt".
			String ext = String.valueOf(extensions.elementAt(i)).trim();
			ext = ext.startsWith("*") ? ext.substring(1) : ext;
			// Empty endings are skipped, so "*" alone matches nothing. The first match decides:
			// with ignoreCase, "Notes.TXT" matches "*.txt", and the result is includeMode.
			if (ext.length() > 0 && n.endsWith(ignoreCase ? ext.toLowerCase() : ext)) {
				return includeMode;
			}
		}
		// No ending matched: the file is dropped in include mode and kept in exclude mode.
		return !includeMode;
	}
}
