/*
 * Extends the help dialog with a title-font label at the top of the content pane. setHelpTitle
 * keeps that label equal to the help title.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The help window of the installer's alternate frame: the help title also heads the text. */
public class AlternateHelpDialog extends HelpDialog {
	public final JLabel heading = new JLabel();

	public AlternateHelpDialog(Frame parent, boolean modal, boolean html) {
		super(parent, modal, html);
		heading.setFont(DesignerFonts.titleFont);
		heading.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(heading, BorderLayout.NORTH);
	}

	public void setHelpTitle(String title) {
		super.setHelpTitle(title);
		// Calls the base method first so its own title handling still runs, then copies the text
		// into the heading.
		heading.setText(title);
	}
}
