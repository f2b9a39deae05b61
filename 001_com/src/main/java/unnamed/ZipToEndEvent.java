/*
 * An Event whose source is the given piece, passed to Event.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a build has written a piece.
 */
public class ZipToEndEvent extends Event {
	public ZipToEndEvent(Object piece) {
		super(piece);
	}
}
