/*
 * Carries only the FileFinder as its source; listeners read the current folder and file from the
 * finder.
 */
package unnamed;

import java.util.EventObject;

/**
 * An event of a FileFinder's search; the finder holds the folder and the file.
 */
public class FileFinderEvent extends EventObject {
	public FileFinderEvent(FileFinder source) {
		super(source);
	}
}
