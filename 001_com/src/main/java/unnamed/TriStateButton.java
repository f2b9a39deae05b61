/*
 * Lets code handle check boxes and radio buttons alike; the Swing component's own addMouseListener
 * satisfies the last method.
 */
package unnamed;

import java.awt.event.MouseListener;

import javax.swing.event.ChangeListener;

/**
 * A button with three states (TriState); TriStateSupport keeps the state for it. A click checks
 * it from any other state and unchecks it when checked; the listeners hear each change.
 */
public interface TriStateButton {
	TriState getState();

	void setState(TriState state);

	void addStateChangeListener(ChangeListener listener);

	void addMouseListener(MouseListener listener);
}
