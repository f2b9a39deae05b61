/*
 * Routes install events to four overridable no-op hooks by their runtime type. Subclasses override
 * only the hooks they care about, and handle is the single entry point that dispatches to them.
 */
package unnamed;

import com.zerog.ia.installer.events.BeforeAfterListener;
import com.zerog.ia.installer.events.DuringEvent;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.events.Event;
import com.zerog.ia.installer.events.StartEvent;

/**
 * Hears the pieces of an install: subclasses override the calls they need.
 */
public class InstallPieceListener implements BeforeAfterListener {
	public void start(StartEvent event) {
	}

	public void during(DuringEvent event) {
	}

	public void end(EndEvent event) {
	}

	/** Other events, such as the zip events of a build. */
	public void other(Event event) {
	}

	/**
	 * Final, so subclasses change what the hooks do but never the routing. The checks run in this
	 * order, and any event that is none of the three types falls through to other.
	 */
	public final void handle(Event event) {
		if (event instanceof StartEvent) {
			start((StartEvent) event);
		} else if (event instanceof DuringEvent) {
			during((DuringEvent) event);
		} else if (event instanceof EndEvent) {
			end((EndEvent) event);
		} else {
			other(event);
		}
	}
}
