/*
 * Walks UndoSupport's shared list from the last recorded file to the first, deleting each one,
 * then empties the list. All of this runs under UndoSupport's class lock.
 */
package unnamed;

import java.io.File;

/**
 * Removes the files UndoSupport recorded, newest first.
 */
public class UndoAction {

    public static void undo() {
        // This is the same lock that UndoSupport's static synchronized methods take, so no file
        // can be recorded or cleared partway through the loop.
        synchronized (UndoSupport.class) {
            for (int i = UndoSupport.createdFiles.size() - 1; i >= 0; i--) {
                ((File) UndoSupport.createdFiles.elementAt(i)).delete();
            }
            UndoSupport.clear();
        }
    }
}
