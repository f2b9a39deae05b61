/*
 * Streams a URL's contents into a file, creating missing parent folders first and closing both
 * streams even when the copy fails.
 */
package com.zerog.ia.customcode.utils.fileutils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies a resource of the installer out to a file.
 */
public class ExtractToFile {

    /**
     * Writes the resource to destination, creating its folder; an existing file is replaced. A
     * resource that the installer lacks (null) fails with an IOException.
     */
    public static void extractResource(URL resource, String destination) throws IOException {
        if (resource == null) {
            throw new IOException("resource not found for " + destination);
        }
        File file = new File(destination);
        // A bare file name has no parent, so no folder is made and the file lands in the working
        // folder.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = resource.openStream();
        try {
            // The output is opened inside the input's try block, so a failed open still closes the
            // input.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                OtherUtils.bufStreamCopy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
