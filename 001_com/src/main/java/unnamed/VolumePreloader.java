/*
 * Calls MountTable.getMounts early, on non-Windows systems only, and discards its result.
 */
package unnamed;

/**
 * Reads the table of volumes once, ahead of the first free-space question.
 */
public class VolumePreloader {
	public static void preload() {
		if (!InstallerUtil.isWindows) {
			MountTable.getMounts();
		}
	}
}
