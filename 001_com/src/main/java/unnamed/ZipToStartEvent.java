/*
 * An Event whose source is the given piece, handed to Event.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a build starts to write a piece.
 */
public class ZipToStartEvent extends Event {
	public ZipToStartEvent(Object piece) {
		super(piece);
	}
}
