/*
 * Keeps one process-wide list of created files. recordFile appends to it, isUndoNeeded reports
 * whether any files are held, and clear or UndoAction.undo empties it. Every access holds the
 * class lock.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * Records the files a running operation has created, so that UndoAction can remove them if the
 * operation is cancelled or fails.
 */
public class UndoSupport {

    /**
     * Package-visible so that UndoAction can walk it. It keeps recording order and keeps
     * duplicates, and undo relies on that order to delete newest first.
     */
    static final Vector createdFiles = new Vector();

    public static synchronized void recordFile(File file) {
        createdFiles.addElement(file);
    }

    /** Forgets the recorded files once the operation has completed. */
    public static synchronized void clear() {
        createdFiles.removeAllElements();
    }

    public static synchronized boolean isUndoNeeded() {
        return !createdFiles.isEmpty();
    }
}
