package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream that filters the stream it reads from; subclasses change what is read.
 */
public abstract class FilterStream extends FilterInputStream {
	public FilterStream(InputStream in) {
		super(in);
	}
}
