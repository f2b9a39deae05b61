/*
 * Climbs the component's parent chain to find the nearest Frame.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;

/**
 * Finds the frame a component stands in.
 */
public class FrameUtil {
	/** The frame among the component's parents; a new hidden one when there is none. */
	public static Frame getParentFrame(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			if (p instanceof Frame) {
				return (Frame) p;
			}
		}
		// With no frame above the component, each call creates a separate new frame that is never
		// shown.
		return new Frame();
	}
}
