/*
 * Finds a file's volume through one shared instance: the drive of its root folder on Windows, its
 * mount table entry elsewhere.
 */
package unnamed;

import java.io.File;

/**
 * Finds the volume a file is on: its drive on Windows, its mounted file system elsewhere.
 */
public class VolumeManager {
	private static final VolumeManager instance = new VolumeManager();

	public static VolumeManager getInstance() {
		return instance;
	}

	/** The volume of the file, or of its nearest existing parent folder. */
	public Volume getVolumeFor(File file) {
		File f = file.getAbsoluteFile();
		// Climbs to the nearest existing parent, so files not yet made still map to a volume; if
		// nothing up the chain exists, the result is null.
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		if (f == null) {
			return null;
		}
		if (InstallerUtil.isWindows) {
			File root = f;
			while (root.getParentFile() != null) {
				root = root.getParentFile();
			}
			return new Win32Volume(root.getPath());
		}
		MountInfo m = MountTable.getMountInfo(f);
		return m == null ? null : new UnixVolume(m);
	}
}
