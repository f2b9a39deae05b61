/*
 * Base of filters linked into a chain of ChainedInputStreams. Each filter holds its input stream
 * and links to its neighbours, and subclasses supply read(byte[], int, int). The single-byte read
 * and the whole-array read are both built on that one method.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A filter of a chain that reads its input and works with the chain's properties; subclasses
 * decide what their read gives. A read of 0 means nothing was produced yet, -1 the end.
 */
public abstract class PropertyFilterInputStream extends ChainedInputStream {
	public String tag;
	public String name;
	/**
	 * Replaced by setInput; close closes whichever stream is held here at that time.
	 */
	public InputStream input;
	/** Whether the properties go back to the previous filter with the input. */
	public boolean forwardProperties = false;
	public ChainedInputStream nextFilter = null;
	public ChainedInputStream previousFilter = null;

	public PropertyFilterInputStream(InputStream in) {
		this.input = in;
	}

	/**
	 * key is not used; only the input and the properties are kept.
	 */
	public PropertyFilterInputStream(InputStream in, String key, Properties properties) {
		this.input = in;
		this.properties = properties;
	}

	public ChainedInputStream getNextFilter() {
		return nextFilter;
	}

	public ChainedInputStream getPreviousFilter() {
		return previousFilter;
	}

	public void setInput(InputStream in) {
		this.input = in;
	}

	public void log(String message) {
		System.err.println(name + ": " + message);
	}

	public int read() throws IOException {
		byte[] b = new byte[1];
		int l;
		// Calls again for as long as the filter reports 0 bytes, and returns only on a byte or on
		// -1.
		while ((l = read(b, 0, 1)) == 0) {
		}
		// The byte is masked to 0-255 so that 0xFF is not mistaken for -1, the end of the stream.
		return l == -1 ? -1 : (b[0] & 0xff);
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public abstract int read(byte[] b, int off, int len) throws IOException;

	public void close() throws IOException {
		// Closes only this filter's input; nextFilter and previousFilter are left alone.
		input.close();
	}
}
