/*
 * One mount-table entry, a device and its mount point, with a free-space query on the mount point.
 */
package unnamed;

import java.io.File;

/**
 * One mounted file system: its device and mount point.
 */
public class MountInfo {
	private final String device;
	private final String mountPoint;

	public MountInfo(String device, String mountPoint) {
		this.device = device;
		this.mountPoint = mountPoint;
	}

	public String getDevice() {
		return device;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	/** Free bytes the user can use on this file system. */
	public long getFreeSpace() {
		// getUsableSpace returns 0 when the path names no partition, so 0 can mean unknown as well
		// as full.
		return new File(mountPoint).getUsableSpace();
	}
}
