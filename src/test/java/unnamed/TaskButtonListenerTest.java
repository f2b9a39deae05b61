/*
 * Puts three task buttons in two panels of one frame, clicks one, and checks which selections it
 * keeps or clears.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.zerog.util.zgbutton.ZGTaskButton;

/**
 * In the main window one task button is selected at a time, across all the button groups that
 * share the window's listener; tab buttons of a task screen, with their own listener, are left
 * alone. Needs a display (xvfb-run).
 */
public class TaskButtonListenerTest {

	@Test
	public void pressingATaskButtonDeselectsTheOthersOfItsWindow() {
		TaskButtonListener tasks = new TaskButtonListener();
		ZGTaskButton project = new ZGTaskButton("Project", tasks);
		ZGTaskButton install = new ZGTaskButton("Install", tasks);
		// Shares install's panel but not its listener, so its staying selected shows the rule
		// follows the listener, not the panel.
		ZGTaskButton tab = new ZGTaskButton("Win32", new TaskButtonListener());
		TaskGroupPanel projectGroup = new TaskGroupPanel();
		TaskGroupPanel actionGroup = new TaskGroupPanel();
		projectGroup.add(project);
		actionGroup.add(install);
		actionGroup.add(tab);
		JFrame frame = new JFrame();
		frame.getContentPane().add(projectGroup, "North");
		frame.getContentPane().add(actionGroup, "South");
		try {
			project.setSelected(true);
			tab.setSelected(true);

			install.doClick();

			assertTrue(install.isSelected());
			assertFalse(project.isSelected());
			assertTrue(tab.isSelected());

			// A repeated click must leave the button selected, not toggle it off.
			install.doClick();
			assertTrue(install.isSelected());
		} finally {
			// In finally so a failed assertion still disposes the frame.
			frame.dispose();
		}
	}
}
