/*
 * Reads the Unix mount table once and caches it. getMounts fills the shared mount list and a map
 * from each MountInfo to its FileSystemEntry, and the other methods read both. getMountInfo finds
 * the mount that holds a file, getFileSystemEntry gives that mount's type, and isLocal splits
 * types into local and network ones.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The mounted file systems of a Unix system, from /proc/mounts (or /etc/mtab).
 */
public class MountTable {
	/**
	 * Type names that isLocal counts as remote; any other type counts as local.
	 */
	private static final String[] REMOTE = {"nfs", "nfs4", "cifs", "smbfs", "afs", "sshfs", "fuse.sshfs"};
	private static Vector mounts;
	/**
	 * MountInfo does not override equals, so only the exact objects stored in mounts find their
	 * type here.
	 */
	private static final Hashtable types = new Hashtable();

	static synchronized Vector getMounts() {
		if (mounts == null) {
			mounts = new Vector();
			String[] tables = {"/proc/mounts", "/etc/mtab"};
			// /etc/mtab is read only when /proc/mounts could not be opened or gave no entries.
			for (int t = 0; t < tables.length && mounts.isEmpty(); t++) {
				try (BufferedReader r = new BufferedReader(new FileReader(tables[t]))) {
					for (String line = r.readLine(); line != null; line = r.readLine()) {
						// Fields are device, mount point and type, separated by whitespace; lines
						// with fewer than three fields are skipped.
						String[] f = line.split("\\s+");
						if (f.length >= 3) {
							// The table writes a space inside a path as \040, so it is turned back
							// into a space before paths are compared.
							MountInfo m = new MountInfo(f[0], f[1].replace("\\040", " "));
							mounts.addElement(m);
							types.put(m, new FileSystemEntry(f[2]));
						}
					}
				} catch (IOException e) {
					// the next table is tried
				}
			}
			// With no readable table, a single root entry is added so getMountInfo still finds a
			// mount for absolute paths. It has no type, so getFileSystemEntry returns null for it.
			if (mounts.isEmpty()) {
				mounts.addElement(new MountInfo("/", "/"));
			}
		}
		return mounts;
	}

	/** The mount whose mount point is the longest prefix of the file's path. */
	public static MountInfo getMountInfo(File file) {
		String path;
		try {
			// The canonical path resolves symbolic links, so a link into another file system maps
			// to its target's mount. If that fails, the absolute path is used as is.
			path = file.getCanonicalPath();
		} catch (IOException e) {
			path = file.getAbsolutePath();
		}
		MountInfo best = null;
		Vector all = getMounts();
		for (int i = 0; i < all.size(); i++) {
			MountInfo m = (MountInfo) all.elementAt(i);
			String mp = m.getMountPoint();
			// The added slash stops /home from matching /homework. With mounts / and /home,
			// /home/a/b matches both, and the longer one, /home, wins.
			boolean under = path.equals(mp) || path.startsWith(mp.endsWith("/") ? mp : mp + "/");
			if (under && (best == null || mp.length() > best.getMountPoint().length())) {
				best = m;
			}
		}
		// Null when no mount point contains the path.
		return best;
	}

	public static FileSystemEntry getFileSystemEntry(MountInfo info) {
		// Called only so the type map is filled before the lookup.
		getMounts();
		return info == null ? null : (FileSystemEntry) types.get(info);
	}

	public static boolean isLocal(FileSystemEntry entry) {
		for (int i = 0; i < REMOTE.length; i++) {
			// Type names are compared exactly, so nfs4 needs its own entry next to nfs.
			if (REMOTE[i].equals(entry.type)) {
				return false;
			}
		}
		return true;
	}
}
