/*
 * Helpers shared by the designer tests that drive real AWT and Swing windows. They search
 * component trees and open windows, answer a native file dialog from a background thread, poll
 * until a condition holds, read private fields by reflection, and imitate typing into a
 * ValidatedTextField. None of the helpers wait on the event thread except through waitFor, so
 * callers choose which thread they run on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

/** What the designer tests share: finding components and windows, answering the save dialog, waiting. */
public final class DesignerDriver {

	/** The first component of the type in the tree (with that text, for buttons, when text is given). */
	public static <T> T find(Container c, Class<T> type, String text) {
		// The search is depth-first in child order, so a match inside an earlier child wins over a
		// later sibling.
		for (Component child : c.getComponents()) {
			// When text is given, every component that matches the type is cast to AbstractButton,
			// so text may only be passed when looking for button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The answer runs on its own thread because the file dialog is modal and blocks whoever opened
	 * it. Start this before the action that opens the dialog.
	 */
	public static void answerFileDialog(Path dir, String name) {
		Thread t = new Thread(() -> {
			try {
				waitFor(() -> fileDialog() != null);
				// The half-second pause lets the dialog finish appearing before its fields are
				// set.
				Thread.sleep(500);
				FileDialog fd = fileDialog();
				EventQueue.invokeAndWait(() -> {
					// The trailing separator marks the value as a folder. Hiding the dialog
					// returns control to the code that opened it, which then reads this folder and
					// file.
					fd.setDirectory(dir.toString() + File.separator);
					fd.setFile(name);
					fd.setVisible(false);
				});
			} catch (Exception e) {
				// The exception ends only this background thread, so a caller sees the failure as
				// a timeout in its own waitFor.
				throw new RuntimeException(e);
			}
		});
		// As a daemon thread, it cannot keep the JVM alive if no dialog ever appears.
		t.setDaemon(true);
		t.start();
	}

	public static FileDialog fileDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof FileDialog && w.isShowing())
				return (FileDialog) w;
		return null;
	}

	public static DesignerFrame designer() {
		for (Frame f : Frame.getFrames())
			if (f instanceof DesignerFrame)
				return (DesignerFrame) f;
		return null;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is polled up to 1200 times at 100 ms each, about 120 seconds.
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		// The condition is checked once more after the loop, so a condition that turns true on the
		// last pause still passes.
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	/** A private field of a screen, read by name. */
	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Types into a text field as a user does: the text, then a key release to its listeners. */
	public static void type(Object field, String text) {
		ValidatedTextField f = (ValidatedTextField) field;
		f.setText(text);
		// The listeners are called directly rather than through the event queue, so they have run
		// by the time this method returns.
		java.awt.event.KeyEvent released = new java.awt.event.KeyEvent(f, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, 'x');
		for (java.awt.event.KeyListener listener : f.getKeyListeners())
			listener.keyReleased(released);
	}
}
