package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A CheckBox with a third, partly checked state, drawn as a bar across the box.
 */
public class TriStateCheckBox extends JCheckBox implements TriStateButton {
	private TriState state = TriState.UNCHECKED;
	private final EventListenerList stateListeners = new EventListenerList();

	public TriStateCheckBox(String text) {
		super(text);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setState(state == TriState.CHECKED ? TriState.UNCHECKED : TriState.CHECKED);
			}
		});
	}

	public TriState getState() {
		return state;
	}

	public void setState(TriState state) {
		this.state = state;
		setSelected(state == TriState.CHECKED);
		ChangeEvent event = new ChangeEvent(this);
		ChangeListener[] listeners = stateListeners.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].stateChanged(event);
		}
		repaint();
	}

	public void addStateChangeListener(ChangeListener listener) {
		stateListeners.add(ChangeListener.class, listener);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (state == TriState.PARTIAL) {
			g.setColor(getForeground());
			g.fillRect(getWidth() / 2 - 4, getHeight() / 2 - 1, 8, 2);
		}
	}
}
