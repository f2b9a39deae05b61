package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <B>StreamCopier</B> moves data from an input stream to an output stream.
 * The run method does the copying, so it can be done in a separate thread.
 */
public class StreamCopier implements java.lang.Runnable {
    public BufferedInputStream  input;
    public BufferedOutputStream output;
    /**
     * Every copy(input, output) call in the process shares this one buffer.
     */
    public static byte[] sharedBuffer = null;
/**
 * Returns the shared copy buffer, creating it on first use.
 * @return byte[]
 */
private static byte[] getSharedBuffer() {
	// Created on first use at 16*1024 = 16384 bytes.
	if ( sharedBuffer == null ) {
	    sharedBuffer = new byte[16*1024];
	} 
	return sharedBuffer;
}
/**
 * Copies everything from the input to the output through the given buffer,
 * then flushes the output.
 * @param input java.io.InputStream
 * @param output java.io.OutputStream
 * @param buffer byte[]
 */
public static void copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
    int readCount = 0;
	
    while (readCount != -1) {
    	// The read and the write of each chunk run under the buffer's lock. Two copies sharing a
    	// buffer therefore cannot overwrite each other's bytes between the read and the write.
    	synchronized(buffer) {
	        readCount = input.read(buffer);
	        if (readCount != -1) {
	    	    output.write(buffer, 0, readCount);
	        }
    
    	}
    }
    // The output is flushed but not closed; closing is left to the caller.
    output.flush();
}
/**
 * Copies the input to the output through the shared static buffer.
 * @param input java.io.InputStream
 * @param output java.io.OutputStream
 */
public static void copy(InputStream input, OutputStream output) throws IOException {
	getSharedBuffer(); // just make sure we have the shared buffer initted
	copy(input, output, getSharedBuffer());
}
/**
 * This method runs the actual data copying.  It first reads bytes in from the input stream
 * until all bytes have been read then it flushes the output stream and then closes both
 * streams.
 */
public void run() {
	// run uses its own 1 KB buffer, so copier threads never wait on the shared buffer's lock.
	byte[] buffer = new byte[1024];
	try {
		StreamCopier.copy(this.input, this.output, buffer);
	} catch ( java.io.IOException ioe ) {
		// the streams are still closed below
		return;
	} finally {
		// This block also runs after the return in the catch, so both streams are flushed and
		// closed on every path. Errors while closing are ignored.
		try {
			if ( output != null ) {
				output.flush();
				output.close();
			}
			if ( input != null ) {
				input.close();
			}
			
		} catch ( java.io.IOException ioe2 ) {
			//Yeah, really we don't Care
		}
	}

}
}
