/*
 * An Event whose source is the piece passed in, given unchanged to the Event constructor.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a build starts to put a piece's resources into the installer archive.
 */
public class ZeroGZipResourceStartEvent extends Event {
	public ZeroGZipResourceStartEvent(Object piece) {
		super(piece);
	}
}
