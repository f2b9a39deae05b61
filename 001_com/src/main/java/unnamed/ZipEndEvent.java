/*
 * An Event that carries the piece as its source, passed straight to Event.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when a piece has put its files into the installer archive.
 */
public class ZipEndEvent extends Event {
	public ZipEndEvent(Object piece) {
		super(piece);
	}
}
