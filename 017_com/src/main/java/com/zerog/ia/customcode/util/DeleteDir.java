/*
 * Removes a directory tree depth-first, children before their parent.
 */
package com.zerog.ia.customcode.util;

import java.io.File;
import java.io.IOException;

/**
 * Deletes a directory with everything under it.
 */
public class DeleteDir {

    /**
     * A directory that does not exist is left as it is; a file or folder that cannot be deleted
     * throws IOException.
     */
    public static void deleteDirectory(File dir) throws IOException {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = dir.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                deleteDirectory(children[i]);
            }
        }
        // Children go first because a non-empty directory cannot be deleted.
        if (dir.exists() && !dir.delete()) {
            throw new IOException("Cannot delete " + dir.getPath());
        }
    }
}
