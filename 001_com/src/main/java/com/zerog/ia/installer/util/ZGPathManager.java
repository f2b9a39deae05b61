/*
 * Keeps a singleton table from access-path names to folder paths and converts file paths both
 * ways. initialize seeds IA_HOME and USER_DIR from system properties, and setProjectFile adds
 * IA_PROJECT_DIR. redirectAccessPath can repoint only a name that already exists.
 * createPathBasedOnAccessPath shortens a path to $NAME$rest, restorePath expands it back, and
 * getSubstitutedFilePath expands and then substitutes variables.
 */
package com.zerog.ia.installer.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the project's access paths: named folders (such as the project folder) that source paths
 * are stored relative to, written $NAME$ at the start of a path, so that a project moves with its
 * files.
 */
public class ZGPathManager {
	protected static ZGPathManager instance = new ZGPathManager();
	private final Hashtable accessPaths = new Hashtable();

	public static ZGPathManager getInstance() {
		return instance;
	}

	public void initialize() {
		initialize(true);
	}

	/** Registers the installer's home folder; with userDirToo the working folder as well. */
	public void initialize(boolean userDirToo) {
		String home = System.getProperty("lax.root.install.dir");
		// The property may be unset, and Hashtable rejects null values, so IA_HOME is then left
		// out.
		if (home != null) {
			accessPaths.put("IA_HOME", home);
		}
		if (userDirToo) {
			accessPaths.put("USER_DIR", System.getProperty("user.dir"));
		}
	}

	public static void setProjectFile(File projectFile) {
		// getParent is null for a root path; Hashtable cannot store null, so nothing is set then.
		if (projectFile != null && projectFile.getAbsoluteFile().getParent() != null) {
			instance.accessPaths.put("IA_PROJECT_DIR", projectFile.getAbsoluteFile().getParent());
		}
	}

	/** Points an access path at another folder; false when the name is not known. */
	public boolean redirectAccessPath(String name, String path) {
		String key = VariableManager.stripDelimiters(name);
		// Unknown names are refused rather than added, so only paths already registered can be
		// moved.
		if (!accessPaths.containsKey(key)) {
			return false;
		}
		accessPaths.put(key, path);
		return true;
	}

	/** Writes path relative to the longest access path it starts with, as $NAME$/rest. */
	public String createPathBasedOnAccessPath(String path) {
		if (path == null) {
			return null;
		}
		// An empty starting best means any non-empty matching value beats it.
		String bestKey = null;
		String bestValue = "";
		for (Enumeration e = accessPaths.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = (String) accessPaths.get(key);
			// Takes the longest match, and only at a separator boundary: with IA_HOME=/opt/ia,
			// /opt/ia/lib/x.jar becomes $IA_HOME$/lib/x.jar, while /opt/iax does not match.
			if (value.length() > bestValue.length() && path.startsWith(value)
					&& (path.length() == value.length() || path.charAt(value.length()) == '/'
							|| path.charAt(value.length()) == '\\' || value.endsWith(File.separator))) {
				bestKey = key;
				bestValue = value;
			}
		}
		// With no match the path comes back unchanged.
		return bestKey == null ? path : "$" + bestKey + "$" + path.substring(bestValue.length());
	}

	/** Puts the access paths back into a path made by createPathBasedOnAccessPath. */
	public String restorePath(String path) {
		if (path == null || !path.startsWith("$")) {
			return path;
		}
		// The name runs to the second $; without one, or when the name is unknown, the path is
		// returned as given.
		int end = path.indexOf('$', 1);
		if (end < 0) {
			return path;
		}
		String value = (String) accessPaths.get(path.substring(1, end));
		// With IA_HOME=/opt/ia, $IA_HOME$/lib/x.jar gives /opt/ia/lib/x.jar.
		return value == null ? path : value + path.substring(end + 1);
	}

	/** The path with its access path restored and the installer's variables substituted. */
	public String getSubstitutedFilePath(String path) {
		String restored = restorePath(path);
		// end stays -1 unless the restored path still begins with a $NAME$ that restorePath could
		// not expand.
		int end = restored == null || !restored.startsWith("$") ? -1 : restored.indexOf('$', 1);
		// an access path that neither this run nor its variables know (the project folder of the
		// build, at install time) stays as written, as the installer's archive names its files
		if (end > 0 && VariableManager.getInstance().getVariable(restored.substring(1, end)) == null) {
			return restored.substring(0, end + 1) + VariableManager.getInstance().substitute(restored.substring(end + 1));
		}
		// Otherwise the whole restored string goes through variable substitution.
		return VariableManager.getInstance().substitute(restored);
	}
}
