/*
 * A JEditorPane that calls a SimpleTextListener on each key release, not on each change to its
 * text.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;

/** A text pane that tells its text listeners when the user has typed in it. */
public class TextContentField extends JEditorPane {
	public TextContentField() {
		this("");
	}

	public TextContentField(String text) {
		setText(text);
	}

	public void addTextListener(final SimpleTextListener listener) {
		// Each call adds its own KeyListener, so a listener added twice is called twice; setText
		// sends nothing, and key releases that change nothing still send an event.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				listener.textActionPerformed(new ZGSimpleTextEvent(TextContentField.this));
			}
		});
	}
}
