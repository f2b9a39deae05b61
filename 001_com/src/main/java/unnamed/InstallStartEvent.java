/*
 * A StartEvent that passes the piece straight to StartEvent's constructor and adds nothing.
 */
package unnamed;

import com.zerog.ia.installer.events.StartEvent;

/**
 * Sent when an action starts to install.
 */
public class InstallStartEvent extends StartEvent {
	public InstallStartEvent(Object piece) {
		super(piece);
	}
}
