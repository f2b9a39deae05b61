package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A piped output stream can be connected to a piped input stream
 * to create a communications pipe. The piped output stream is the 
 * sending end of the pipe. Typically, data is written to a 
 * PipeOutputStream object by one thread and data is read from the 
 * connected PipeInputStream by some other thread. 
 */

public class PipeOutputStream extends OutputStream  {
    /**
     * Stays null until connect(). write() and write(byte[], int, int) need it to be set.
     */
    public PipeInputStream sink;
    public boolean connected = false;

    /**
     * Creates a piped output stream connected to the
     * specified piped input stream. Data bytes written to this stream
     * will then be available as input from <code>snk</code>.
     *
     * @param      snk   The piped input stream to connnect to.
     */
    public PipeOutputStream(PipeInputStream snk) throws IOException {
        // Throws if either end already reports being connected.
        connect(snk);
    }


    public PipeOutputStream() {
    }

    /**
     * Connects this output stream to a PipeInputStream.
     * Any bytes written to this stream will then be available as input
     * from <code>snk</code>.
     *
     * @param      snk  The piped input stream to connect to.
     * @exception  IOException  if this object is already the sending
     *             end of a communication pipe or if <code>snk</code> is
     *             marked as connected.
     */
    public void connect(PipeInputStream snk) throws IOException {
        // Only this object's flag is set below; snk.connected is left as it is.
        if (connected || snk.connected) {
            throw new IOException("Already connected");
        }
        sink = snk;
        // Clearing writerClosed makes the reader wait for data instead of returning -1. Resetting
        // the indices drops any bytes already buffered in snk.
        snk.writerClosed = false;
        snk.writePos = -1;
        snk.readPos = 0;
        connected = true;
    }


    /**
     * Writes the specified byte to the output stream. The general
     * contract for <code>write</code> is that one byte is written
     * to the output stream. The byte to be written is the eight 
     * low-order bits of the argument <code>b</code>. The 24 
     * high-order bits of <code>b</code> are ignored.
     *
     * @param      b 	byte to write to stream
     * @exception  IOException if the pipe is broken.
     */
    public void write(int b) throws IOException {
        // Blocks while the sink's buffer is full. It throws if the reader thread has died.
        sink.writeByte(b);
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array into
     * this output stream. The general
     * contract for <code>write(b, off, len)</code> is that some of
     * the bytes in the array <code>b</code> are written to this output stream
     * in order; element <code>b[off]</code> is the first byte written and 
     * <code>b[off+len-1]</code> is the last byte written by this operation.
     *
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  java.io.IOException  if the pipe is broken.
     */
    public void write(byte[] b, int off, int len) throws java.io.IOException {
        // Bytes go in one at a time, so a full buffer can block part way through the array.
        sink.writeBytes(b, off, len);
    }


    /**
     * Wakes up any thread waiting on the connected input stream.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public synchronized void flush() throws IOException {
        // Writes notify only when the buffer is full. A reader waiting on an empty buffer
        // otherwise wakes only at its next 100 ms poll.
        if (sink != null) {
            // Locks this stream and then the sink, in that order.
            synchronized (sink) {
                sink.notifyAll();
            }
        }
    }

    /**
     * Closes this piped output stream, signalling the end of the stream
     * to the connected input stream.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
        if (sink != null) {
            // Signals end of stream only. The reader still drains the buffered bytes first. It
            // does nothing when unconnected.
            sink.closeWriter();
        }
    }
}
