/*
 * Lays out a scrolling, read-only editor pane above a right-aligned Close button. Callers set the
 * title and the text, and attach their own action to the button, since none is attached here.
 */
package unnamed;

import com.zerog.ia.designer.swingutils.JZGButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The installer's help window: a help text, plain or HTML, under a title, and a close button whose
 * action the opener sets.
 */
public abstract class HelpDialog extends CenteredDialog {
	public final JEditorPane textPane = new JEditorPane();
	public final JZGButton closeButton = new JZGButton("Close");

	public HelpDialog(Frame parent, boolean modal, boolean html) {
		super(parent, modal);
		// The content type is fixed here, before any text arrives, so setHelpText's text is read
		// as HTML or as plain text accordingly.
		textPane.setContentType(html ? "text/html" : "text/plain");
		textPane.setEditable(false);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The window's starting size, 400 by 300.
		setSize(400, 300);
	}

	public void setHelpTitle(String title) {
		setTitle(title);
	}

	public void setHelpText(String text) {
		textPane.setText(text);
		// Moving the caret to 0 scrolls back to the top after the text is replaced.
		textPane.setCaretPosition(0);
	}

	public JZGButton getCloseButton() {
		return closeButton;
	}
}
