package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Receiving end of a pipe. A piped input stream can be connected to a
 * PipeOutputStream. When the piped output stream writes bytes onto the
 * output stream, the input stream receives the bytes and stores them in
 * its buffer. The buffer is supplied by the caller.
 */

public class PipeInputStream extends InputStream {
    /**
     * Starts true so that read() on a stream that was never connected returns -1 at once;
     * connect() sets it to false.
     */
    public boolean writerClosed = true;
    public boolean closed = false;
    public boolean connected = false;
    public Thread readThread;
    public Thread writeThread;
    /**
     * -1 means the buffer is empty. When writePos equals readPos and is not -1, the buffer is
     * full.
     */
    public int writePos = -1;
    public int readPos = 0;
    public byte buffer[];

    /**
     * Creates an unconnected PipeInputStream that uses bufIn as its
     * ring buffer.
     */
    public PipeInputStream(byte bufIn[]) {
        buffer = bufIn;
    }

    /**
     * Blocks while the buffer is full. It polls every 100 ms so that a dead reader is seen as a
     * broken pipe even if nobody calls notify.
     */
    public synchronized void writeByte(int b) throws IOException {
        writeThread = Thread.currentThread();
        while (writePos == readPos) {
            // readThread is only set once a reader has waited in read(), so before that a full
            // buffer just waits.
            if (readThread != null && !readThread.isAlive()) {
                throw new IOException("Pipe broken");
            }
            //full
            notifyAll();
            try {
                wait(100);
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        }

        // This is the first byte after the buffer emptied, so both indices restart at 0.
        if (writePos < 0) {
            writePos = 0;
            readPos = 0;
        }

        // Only the low 8 bits are kept; for example, 0x1FF is stored as 0xFF.
        buffer[writePos++] = (byte) (b & 0xff);
        if (writePos >= buffer.length) {
            writePos = 0;
        }
    }

    public synchronized void writeBytes(byte b[], int offset, int len)
            throws IOException {
        // Writes exactly len bytes one at a time, each of which may block. A len of 0 or less
        // writes nothing. There is no bounds check, so a bad offset throws part way through, after
        // the earlier bytes are already buffered.
        len--;
        while (len >= 0) {
            writeByte(b[offset++]);
            len--;
        }
    }

    /**
     * Bytes already buffered are still delivered. read() returns -1 only after they are drained.
     */
    public synchronized void closeWriter() {
        writerClosed = true;
        notifyAll();
    }

    /**
     * Returns the next byte of data from this piped input stream. This
     * method blocks until input data is available, the end of the stream
     * is detected, or an exception is thrown. If no byte is available
     * because the stream is at the end of the stream, the value
     * <code>-1</code> is returned.
     * <p>
     * This method blocks until input data is available.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of
     *             the stream is reached.
     * @exception  IOException  if the pipe is broken, or this input stream
     *             is closed.
     */
    public synchronized int read() throws IOException {
        if (closed) {
            throw new IOException("InputStream closed");
        }

        // The decrement runs only while the writer is dead. It goes 2, 1, 0, -1, so the third poll
        // that sees a dead writer throws, after about 200 ms of waiting.
        int tries = 2;
        /* Possibly writer is dead */
        while (writePos < 0) {

            // Recorded so that writeByte can detect a reader that has died.
            readThread = Thread.currentThread();

            // End of stream is reported only when the buffer is empty, so no written byte is lost
            // on close.
            if (writerClosed) {
                return -1;
            }
            if (writeThread != null &&
                    !writeThread.isAlive() && --tries < 0) {
                throw new IOException("Pipe broken");
            }
            /* Wake up writers */
            notifyAll();
            try {
                wait(100);
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        }
        // The mask gives 0..255, so a stored byte of -1 comes back as 255 and never looks like end
        // of stream.
        int result = buffer[readPos++] & 0xff;
        if (readPos >= buffer.length) {
            readPos = 0;
        }
        // The reader has caught up, so the buffer is now empty. Setting -1 makes the next write
        // reset both indices.
        if (writePos == readPos) {
            writePos = -1;
        }
        return result;
    }

    /**
     * Reads up to <code>len</code> bytes of data from this piped input
     * stream into an array of bytes. This method blocks until some input
     * is available.
     *
     * @param      b     the buffer into which the data is read.
     * @param      off   the start offset of the data.
     * @param      len   the maximum number of bytes read.
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> if there is no more data because the end
     *             of the stream has been reached.
     * @exception  IOException if the pipe is broken, or this input stream
     *             is closed.
     */
    public synchronized int read(byte[] b, int off, int len)
            throws IOException {
        if (b == null) {
            throw new NullPointerException();
        }
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Returns without blocking, even at end of stream.
        if (len == 0) {
            return 0;
        }

       /* possibly wait on the first character */
        int c = read();
        if (c < 0) {
            return -1;
        }
        b[off] = (byte) c;
        int i = 1;
        // Stops when the buffer empties or len bytes are filled. For example, with len 5 and 3
        // bytes buffered, it returns 3.
        while ((writePos >= 0) && (--len > 0)) {
            b[off + i] = buffer[readPos++];
            i++;
            if (readPos >= buffer.length) {
                readPos = 0;
            }
            if (writePos == readPos) {
                writePos = -1;
            }
        }
        return i;
    }


    /**
     * Returns the number of bytes that can be read from this input
     * stream without blocking.
     *
     * @return     the number of bytes that can be read from this input
     *             stream without blocking, or <code>0</code> if this input
     *             stream has been closed by invoking its
     *             {@link #close()} method.
     *
     * @exception  IOException if an I/O error occurs.
     */
    public synchronized int available() throws IOException {
        if (writePos < 0) {
            return 0;
        } else if (writePos == readPos) {
            return buffer.length;
        } else if (writePos > readPos) {
            return writePos - readPos;
        } else {
            // The data wraps around. For example, with a length of 8, readPos 6 and writePos 2,
            // the result is 2 + 8 - 6 = 4.
            return writePos + buffer.length - readPos;
        }
    }

    /**
     * Closes this piped input stream.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
        // Any buffered bytes are discarded, and every later read() throws.
        writePos = -1;
        closed = true;
    }
}
