/*
 * Two static helpers: one reads a whole file into a String, and the other makes every path
 * separator in a name the same.
 */
package com.zerog.common.java.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * File helpers shared by the installer actions.
 */
public class FileUtil {

    /**
     * The whole file as text in the platform's default encoding.
     */
    public static String readFileToString(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), Charset.defaultCharset());
    }

    /**
     * The file name with each '/' and '\\' replaced by the given separator.
     */
    public static String normalizeFileName(String name, char separator) {
        // Example: normalizeFileName("a/b\\c", '/') gives "a/b/c"; both kinds are replaced,
        // whichever separator is passed.
        return name.replace('/', separator).replace('\\', separator);
    }
}
