/*
 * Makes HelpDialog concrete, passing the parent frame, modality and the plain-or-HTML choice
 * straight through.
 */
package unnamed;

import java.awt.Frame;

/** The help window of the installer's default frame: the help title is the window's title. */
public class DefaultHelpDialog extends HelpDialog {
	public DefaultHelpDialog(Frame parent, boolean modal, boolean html) {
		super(parent, modal, html);
	}
}
