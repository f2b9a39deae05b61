/*
 * Password field whose keyReleased handler notifies each registered SimpleTextListener with a
 * ZGSimpleTextEvent whose source is the field. getText rebuilds a String from the typed
 * characters.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;

/**
 * The designer's password field: it hides what is typed and, like ValidatedTextField, tells its
 * text listeners of each keystroke; getText gives the typed password.
 */
public class DesignerPasswordField extends JPasswordField implements KeyListener {
	/**
	 * Stays null until the first addTextListener, and keyReleased checks for that.
	 */
	public Vector listeners;

	public DesignerPasswordField() {
		addKeyListener(this);
		setBackground(DesignerColors.getPrimaryColor());
		setForeground(DesignerColors.getTextColor());
	}

	public void addTextListener(SimpleTextListener listener) {
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(listener);
	}

	public String getText() {
		return new String(getPassword());
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		// Runs on every key release, including keys that change nothing. Text changed without the
		// keyboard, such as a mouse paste, notifies no one.
		for (int i = 0; listeners != null && i < listeners.size(); i++)
			((SimpleTextListener) listeners.elementAt(i)).textActionPerformed(new ZGSimpleTextEvent(this));
	}
}
