/*
 * An Event whose source is the piece passed in, handed straight to the Event constructor.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a build has put a piece's resources into the installer archive.
 */
public class ZeroGZipResourceEndEvent extends Event {
	public ZeroGZipResourceEndEvent(Object piece) {
		super(piece);
	}
}
