/*
 * Holds the type of a mounted file system as text that cannot change.
 */
package unnamed;

/**
 * How a file system is mounted: its type (ext4, nfs, ...).
 */
public class FileSystemEntry {
	public final String type;

	public FileSystemEntry(String type) {
		this.type = type;
	}
}
