/*
 * Paints the hint over an empty field, and forwards document edits to TextChangeListeners.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that shows a grey hint while it is empty; the hint is never part of its text.
 * Listeners hear of each change of the text.
 */
public class HintTextField extends JTextField {
	private String hintText = "";

	public void setHintText(String hintText) {
		// Null is stored as empty text, so painting needs no null check. The repaint shows the
		// change at once.
		this.hintText = hintText == null ? "" : hintText;
		repaint();
	}

	public String getFieldText() {
		return getText();
	}

	public void addTextChangeListener(final TextChangeListener listener) {
		// Each call adds a separate document listener, and a listener added twice hears every
		// change twice.
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Insertions and removals both fire, so typing, deleting and setText are all
				// reported.
				listener.textChanged(new TextChangeEvent(HintTextField.this));
			}
			public void removeUpdate(DocumentEvent e) {
				listener.textChanged(new TextChangeEvent(HintTextField.this));
			}
			// Attribute-only changes leave the text as it is and are ignored.
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint is painted only when the text is empty and a hint is set. It is drawn over the
		// painted field, 2 pixels inside the left inset, on the field's text baseline.
		if (getText().length() == 0 && hintText.length() > 0) {
			g.setColor(Color.gray);
			g.drawString(hintText, getInsets().left + 2, getBaseline(getWidth(), getHeight()));
		}
	}
}
