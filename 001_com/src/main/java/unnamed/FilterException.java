/*
 * Signals a filter chain failure as an IOException that carries a message.
 */
package unnamed;

import java.io.IOException;

/**
 * A filter chain could not do its work; it is an IOException, so a filter's read may throw it.
 */
public class FilterException extends IOException {
	public FilterException(String message) {
		super(message);
	}
}
