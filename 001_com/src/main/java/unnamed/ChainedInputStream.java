package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * The ChainedInputStream strings a bunch of Input streams together in
 * one input stream.  As it's read, it advances through the list of
 * input streams that were provided.
 */
public class ChainedInputStream extends InputStream {
    /**
     * The stream list is filled once by a constructor and walked in order by enumerator. Streams
     * are never added or removed afterwards.
     */
    public int index = 0;
    public java.io.InputStream current = null;
    public Vector streams = null;
    public Enumeration enumerator = null;
    /** The properties the filters of a chain read and set. */
    public Properties properties = null;
    /** Whether a filter hands its input on to the next filter once it is done. */
    public boolean forwardInput = false;
public ChainedInputStream(java.io.InputStream[] streams) {
	this.streams = new Vector(streams.length);
	for ( int i = 0; i < streams.length; i++ ) {
		this.streams.addElement(streams[i]);
	}
	// The enumerator is taken only after every stream is in the vector, so streams are read in
	// array order.
	this.enumerator = this.streams.elements();
	index = 0;
	current = null;
}
public ChainedInputStream() {
	streams = new Vector();
	enumerator = streams.elements();
	index = 0;
	current = null;
}
/**
 * Returns the stream being read, moving to the first one if none is current yet.
 */
private InputStream currentStream() {
	if ( current == null ) {
		advance();
	}
	return current;
}
/**
 * Moves on to the next stream.
 * @return false when there are no streams left
 */
private boolean advance() {
	if ( enumerator.hasMoreElements() ) {
		current = (InputStream)enumerator.nextElement();
		return true;
	}
	return false;
}
/**
 * Override of the close method that passes the close down to *ALL*
 * of the streams that got passed in.
 *
 * @throws java.io.IOException
 */
public void close() throws IOException {
	// Every stream in the list is closed in list order, whether or not it was ever read.
	synchronized ( streams ) {
		Enumeration ss = streams.elements();
		while ( ss.hasMoreElements() ) {
			InputStream s = (InputStream)ss.nextElement();
			s.close();
		}
	}
}
/**
 * Reads from the current stream, moving on to the next one at end of stream.
 */
public int read() throws IOException {
	int b = currentStream().read();
	// Only -1 moves on to the next stream, so -1 comes back only when every stream is exhausted.
	// After the last one, current stays on that stream.
	while ( (b == -1) && (advance()) ) {
		b = currentStream().read();
	}
	return b;
}
public int read(byte[] b) throws IOException {
	int l = currentStream().read(b);
	// A count of 0, such as from an empty array, is returned as is and does not move to the next
	// stream.
	while ( (l == -1) && (advance()) ) {
		l = currentStream().read(b);
	}
	return l;
}
public int read(byte[] b, int off, int len) throws IOException {
	int l = currentStream().read(b, off, len);
	while ( (l == -1) && (advance()) ) {
		l = currentStream().read(b, off, len);
	}
	return l;
}
/**
 * Reads from in from now on, then goes on with the streams left.
 */
public void setInput(InputStream in) {
	current = in;
}
public void setProperties(Properties properties) {
	this.properties = properties;
}
/**
 * Reads the chain through to its end, so that each of its filters does its work.
 */
public void process() throws FilterException {
	byte[] b = new byte[1024];
	try {
		while ( read(b) != -1 ) {
		}
	}
	catch ( IOException e ) {
		throw new FilterException(e.getMessage());
	}
}
}
