/*
 * An IOException subtype that carries only a message, so existing I/O throws clauses already cover
 * it.
 */
package unnamed;

import java.io.IOException;

/**
 * An entry that cannot go into an archive, such as a second entry of the same name.
 */
public class ZipEntryException extends IOException {
	public ZipEntryException(String message) {
		super(message);
	}
}
