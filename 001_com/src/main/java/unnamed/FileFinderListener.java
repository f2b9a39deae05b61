/*
 * Lets listeners follow a FileFinder's progress, one callback per event.
 */
package unnamed;

/**
 * Told by a FileFinder when it enters a folder and when a file matches.
 */
public interface FileFinderListener {
	void dirChanged(FileFinderEvent event);

	void fileMatched(FileFinderEvent event);
}
