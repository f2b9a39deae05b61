/*
 * Fires a ZGSimpleTextEvent to a SimpleTextListener after every key release, through one
 * KeyAdapter per added listener; init only adds that listener. Any released key fires the event,
 * even one that leaves the text unchanged, while changes made without a key, such as setText, fire
 * none.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

/**
 * A password field that tells its SimpleTextListeners of each edit, as ValidatedTextField does.
 */
public class PasswordField extends JPasswordField {

	public PasswordField() {
		super();
	}

	public PasswordField(String text) {
		super(text);
	}

	public void init(SimpleTextListener listener) {
		addTextListener(listener);
	}

	public void addTextListener(final SimpleTextListener listener) {
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				listener.textActionPerformed(new ZGSimpleTextEvent(PasswordField.this));
			}
		});
	}
}
