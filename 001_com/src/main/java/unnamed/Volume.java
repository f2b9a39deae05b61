/*
 * Describes a volume for installed files: its name, whether it is local, its free space, and
 * whether a file lies on it.
 */
package unnamed;

import java.io.File;

/**
 * A disk or file system that files are installed on.
 */
public interface Volume {
	String getVolumeName();

	boolean isLocal();

	/** Free bytes; 0 or -1 when unknown. */
	long getFreeSpace();

	boolean isOnVolume(File file);
}
