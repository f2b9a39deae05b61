/*
 * Static helpers for deleting a folder tree, making one folder, and appending a line to a text
 * file.
 */
package Upstream.Utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** File and folder helpers. */
public class FileTools {

    static final String SYSTEM_NL = System.getProperty ("line.separator");

    /** Deletes path with everything below it. */
    public static boolean deleteAllIncl (String path) {
        File f = new File (path);
        File[] children = f.listFiles();
        if (children != null) {
            // Children go first because File.delete fails on a folder that isn't empty; their own
            // results are ignored, so a leftover child shows up only as false from the final
            // delete.
            for (File c : children) deleteAllIncl (c.getPath());
        }
        return f.delete();
    }

    /** Makes the folder; its parent must exist. */
    public static boolean mkdir (String path) {
        return new File (path).mkdir();
    }

    /** Appends line to the file, followed by a line separator if new_line. */
    public static void appendLine (String path, String line, boolean new_line) throws IOException {
        // Append mode creates the file if it is missing, and the finally closes it even when a
        // write fails.
        FileWriter w = new FileWriter (path, true);
        try {
            w.write (line);
            if (new_line) w.write (SYSTEM_NL);
        } finally {
            w.close();
        }
    }
}
