/*
 * Input stream that is one link in a chain of filters. setSource points both this object's source
 * and FilterInputStream's read target at a new stream. Removal is a handshake: a filter asks
 * another through requestRemove, and the asker's removalAcknowledged flag records the answer.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream that filters the stream it reads from; subclasses change what is read. Filters
 * stand in a chain: each has a next filter, may have a placeholder that takes its source when it
 * leaves, and carries the chain's state.
 */
public abstract class FilterStream extends FilterInputStream {
	public String shortName;
	public String longName;
	public InputStream source;
	public Object state;
	/** Whether this filter is attached to a placeholder that takes over its source. */
	public boolean attached = false;
	/** Whether the state goes on to the next filter with the source. */
	public boolean propagate = false;
	public FilterStream placeholder = null;
	public FilterStream nextFilter = null;
	public boolean removalAcknowledged = false;

	public FilterStream(InputStream in) {
		super(in);
		// Both source and FilterInputStream's in start as the given stream.
		this.source = in;
	}

	public FilterStream getPlaceholder() {
		return placeholder;
	}

	public FilterStream getNextFilter() {
		return nextFilter;
	}

	public void setSource(InputStream source) {
		this.source = source;
		// in must change as well, because FilterInputStream reads through it.
		this.in = source;
	}

	public void setState(Object state) {
		this.state = state;
	}

	/**
	 * askFilter asks this filter to leave the chain; by default it agrees at once.
	 */
	public void requestRemove(FilterStream askFilter) throws FilterException {
		// The flag is set on the filter that asked, not on this one.
		askFilter.acknowledgeRemoval();
	}

	public void acknowledgeRemoval() {
		removalAcknowledged = true;
	}
}
