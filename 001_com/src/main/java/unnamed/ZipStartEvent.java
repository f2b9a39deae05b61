/*
 * An Event that carries the piece as its source, passed unchanged to Event.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a piece starts to put its files into the installer archive.
 */
public class ZipStartEvent extends Event {
	public ZipStartEvent(Object piece) {
		super(piece);
	}
}
