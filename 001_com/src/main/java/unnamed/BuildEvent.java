/*
 * Passes the piece the build reached to the Event base as the event's source.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a build reaches a piece.
 */
public class BuildEvent extends Event {
	public BuildEvent(Object piece) {
		super(piece);
	}
}
