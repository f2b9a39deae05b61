/*
 * Owns the state of one AbstractButton: clicks go to setState, which sets the button's selection
 * and tells the listeners.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The state of a tri-state button and its listeners. A click checks the button from any other
 * state and unchecks it when checked; the partly checked state is drawn as a bar across the box.
 */
public class TriStateSupport {
	private final AbstractButton button;
	private TriState state = TriState.UNCHECKED;
	private final EventListenerList listeners = new EventListenerList();

	public TriStateSupport(AbstractButton button) {
		this.button = button;
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button has already toggled its own selection before this runs; setState then
				// overrides it to match the new state.
				setState(state == TriState.CHECKED ? TriState.UNCHECKED : TriState.CHECKED);
			}
		});
	}

	public TriState getState() {
		return state;
	}

	public void setState(TriState state) {
		this.state = state;
		// PARTIAL shows an unselected box with the bar drawn over it.
		button.setSelected(state == TriState.CHECKED);
		ChangeEvent event = new ChangeEvent(button);
		ChangeListener[] all = listeners.getListeners(ChangeListener.class);
		// Listeners run after the state and the selection are set, and on every call, even when
		// the state did not change.
		for (int i = 0; i < all.length; i++) {
			all[i].stateChanged(event);
		}
		button.repaint();
	}

	public void addStateChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	}

	public void paintPartial(Graphics g) {
		if (state == TriState.PARTIAL) {
			g.setColor(button.getForeground());
			// An 8x2 bar centred on the whole button: a 100x20 button gets it at (46, 9).
			g.fillRect(button.getWidth() / 2 - 4, button.getHeight() / 2 - 1, 8, 2);
		}
	}
}
