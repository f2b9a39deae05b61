/*
 * The source is the piece itself: getTarget returns that source, and getType tells a change from a
 * removal.
 */
package unnamed;

import java.util.EventObject;

/**
 * Sent by a piece whose target changed; the source is that piece. Type 0: the target moved or was
 * renamed; type 1: it was removed.
 */
public class TargetEvent extends EventObject {
	public static final int CHANGED = 0;
	public static final int REMOVED = 1;
	private final int type;

	public TargetEvent(Object piece, int type) {
		super(piece);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public Object getTarget() {
		return getSource();
	}
}
