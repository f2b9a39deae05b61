/*
 * A JDialog subclass whose constructor passes the owner frame, title and modality straight to
 * JDialog.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The designer's dialog: a JDialog on the designer's frame.
 */
public class MirebexDialog extends JDialog {

	public MirebexDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
