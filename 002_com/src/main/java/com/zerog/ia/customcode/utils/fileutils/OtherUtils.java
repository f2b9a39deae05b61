/*
 * Copies an input stream into an output stream until the stream reports its end, then flushes the
 * output and returns the number of bytes copied. Neither stream is closed. The byte-array overload
 * does the copying. The other two only choose its buffer: one of the caller's size, or a shared 64
 * KiB buffer.
 */
package com.zerog.ia.customcode.utils.fileutils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OtherUtils {

    public static long bufStreamCopy(InputStream in, OutputStream out, int bufSize) throws IOException {

        byte[] buf = new byte[bufSize];
        return bufStreamCopy(in, out, buf);
    }
    
    private static final int BUFFER_SIZE = 65536;
    private static byte[] BUFFER = null;
    
    public static long bufStreamCopy(InputStream in, OutputStream out) throws IOException {
    	// make use of one, synchronized, static buffer instead of new'ing one each time this method is called
    	byte[] buffer = BUFFER;
    	// Created on first use and then kept for later calls.
    	if (buffer == null) BUFFER = buffer = new byte[BUFFER_SIZE];
    	
    	long bytes = 0L;
    	// Locking on the shared array makes callers of this overload copy one at a time, so they
    	// cannot overwrite each other's data in the buffer.
    	synchronized (buffer) {
    		bytes = bufStreamCopy(in, out, buffer);
    	}
    	return bytes;
    }
    
    public static long bufStreamCopy(InputStream in, OutputStream out, byte[] buf) throws IOException {
    	
        long totalBytes = 0L;
        int bytesRead = in.read(buf, 0, buf.length);

        // read returns -1 only at end of stream; any other count, however small, is written out
        // and added to the total.
        while (bytesRead != -1) {

            out.write(buf, 0, bytesRead);
            totalBytes += bytesRead;
            bytesRead = in.read(buf, 0, buf.length);
        }

        out.flush();
        return totalBytes;
    }
}
