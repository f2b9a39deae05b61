/*
 * An Event whose source is the piece passed in, handed straight to the Event constructor.
 */
package unnamed;

import com.zerog.ia.installer.events.Event;

/**
 * Sent when the installer, its children done, installs what is its own.
 */
public class ZeroGInstallSelfEvent extends Event {
	public ZeroGInstallSelfEvent(Object piece) {
		super(piece);
	}
}
