/*
 * actionPerformed selects the pressed button, then walks its whole window to clear the others; a
 * button counts only if it carries this same listener instance, so separate listener instances
 * keep separate groups.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import com.zerog.util.zgbutton.ZGTaskButton;

/**
 * Shared by the task buttons of one window: the pressed button stays selected and every other
 * button that shares this listener is deselected.
 */
public class TaskButtonListener implements ActionListener {

	public void actionPerformed(ActionEvent evt) {
		if (!(evt.getSource() instanceof ZGTaskButton))
			return;
		ZGTaskButton pressed = (ZGTaskButton) evt.getSource();
		pressed.setSelected(true);
		Window window = SwingUtilities.getWindowAncestor(pressed);
		// A button that is not yet in a window is selected, but no other button is cleared.
		if (window != null)
			deselectOthers(window, pressed);
	}

	private void deselectOthers(Container c, ZGTaskButton pressed) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Buttons are tested before containers, so a task button's own children are not
			// searched.
			if (children[i] instanceof ZGTaskButton) {
				ZGTaskButton b = (ZGTaskButton) children[i];
				if (b != pressed && Arrays.asList(b.getActionListeners()).contains(this))
					b.setSelected(false);
			} else if (children[i] instanceof Container) {
				deselectOthers((Container) children[i], pressed);
			}
		}
	}
}
