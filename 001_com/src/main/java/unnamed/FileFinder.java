/*
 * Keeps its search state in public fields that listeners read back from the event's source while
 * their callback runs. search() walks the folders depth-first on the caller's thread. Each folder
 * is announced before its entries are looked at. Because search itself sets the running flag, a
 * stop only has effect while a search is under way.
 */
package unnamed;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Searches a folder, and with recursion the folders below it, for files with one of several
 * names (joined by the file separator), telling its listeners of each folder entered and each
 * file found. setSearching(false) stops a search under way.
 */
public class FileFinder {
	public Vector listeners = new Vector();
	public boolean recursive;
	public boolean ignoreCase;
	public boolean searching;
	public String startDirectory;
	public String[] fileNames = new String[0];
	public String currentDirectory;
	public String matchedFile;

	public void addFileFinderListener(FileFinderListener l) {
		listeners.addElement(l);
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public void setStartDirectory(String startDirectory) {
		this.startDirectory = startDirectory;
	}

	public void setFileNames(String names) {
		Vector v = new Vector();
		// Splits on File.separator and drops empty pieces. With "/" as the separator,
		// "a.txt//b.txt" gives the two names a.txt and b.txt.
		for (StringTokenizer t = new StringTokenizer(names, File.separator); t.hasMoreTokens();) {
			v.addElement(t.nextToken());
		}
		fileNames = (String[]) v.toArray(new String[v.size()]);
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}

	public String getCurrentDirectory() {
		return currentDirectory;
	}

	public String getMatchedFile() {
		return matchedFile;
	}

	/** Searches from the start folder; returns when done or stopped. */
	public void search() {
		// Resets the flag, so a setSearching(false) made before this call is undone.
		searching = true;
		if (startDirectory != null) {
			search(new File(startDirectory));
		}
	}

	private void search(File dir) {
		// listFiles is null for a path that is not a readable folder, and such a path is skipped
		// without notice. A stop request also returns here, before any event is sent.
		File[] files = dir.listFiles();
		if (files == null || !searching) {
			return;
		}
		// Set before the dirChanged events go out, because listeners read it through
		// getCurrentDirectory.
		currentDirectory = dir.getPath();
		for (int i = 0; i < listeners.size(); i++) {
			((FileFinderListener) listeners.elementAt(i)).dirChanged(new FileFinderEvent(this));
		}
		// The flag is checked between entries, so a stop ends this folder and, through the
		// recursion, every folder above it.
		for (int i = 0; i < files.length && searching; i++) {
			File f = files[i];
			// A subfolder is searched completely before the remaining entries of its parent, so
			// events for the subfolder come in between the parent's own.
			if (f.isDirectory()) {
				// links to folders are not followed, so a loop of links ends
				if (recursive && !java.nio.file.Files.isSymbolicLink(f.toPath())) {
					search(f);
				}
			} else if (matches(f.getName())) {
				// Holds the latest match only, and it is overwritten on each match. Listeners must
				// read it inside fileMatched.
				matchedFile = f.getPath();
				for (int j = 0; j < listeners.size(); j++) {
					((FileFinderListener) listeners.elementAt(j)).fileMatched(new FileFinderEvent(this));
				}
			}
		}
	}

	/**
	 * Compares whole names, with or without case. There are no wildcards, so "a.txt" never matches
	 * "data.txt".
	 */
	private boolean matches(String name) {
		for (int i = 0; i < fileNames.length; i++) {
			if (ignoreCase ? fileNames[i].equalsIgnoreCase(name) : fileNames[i].equals(name)) {
				return true;
			}
		}
		return false;
	}
}
