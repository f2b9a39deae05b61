/*
 * Rewrites colon-separated paths as slash-separated ones and leaves other strings unchanged.
 */
package unnamed;

/**
 * Paths of classic Mac OS (Disk:Folder:File) in the form of the other systems (/Disk/Folder/File);
 * a path with slashes already is kept.
 */
public class MacPathUtil {
	public static String convertPath(String path) {
		// Null, any path containing a slash, and any path without a colon come back unchanged.
		// Disk:Folder:File becomes /Disk/Folder/File.
		if (path == null || path.indexOf('/') >= 0 || path.indexOf(':') < 0) {
			return path;
		}
		return "/" + path.replace(':', '/');
	}
}
