/*
 * A Swing dialog used one of two ways. It can be left empty for the caller to fill and then
 * centred with prepare, or built complete with a message above an indeterminate progress bar.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small window that says what is being done while a long step, such as registering, runs.
 */
public class ProgressDialog extends JDialog {

	/** An empty progress window; the caller adds what it shows. */
	public ProgressDialog(Frame owner, boolean modal) {
		// Untitled and unsized, so the caller must add content and pack or size it before calling
		// prepare.
		super(owner, "", modal);
	}

	/** Centres a filled progress window on its owner before it is shown. */
	public static void prepare(java.awt.Dialog d) {
		// Centring uses the current size, so this call comes after sizing. A null owner centres
		// the dialog on the screen.
		d.setLocationRelativeTo(d.getOwner());
	}

	public ProgressDialog(Frame owner, String title, String message, boolean modal) {
		super(owner, title, modal);
		JPanel p = new JPanel(new BorderLayout(0, 10));
		p.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		p.add(new JLabel(message), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		// Indeterminate, because the dialog is never told how far the work has got.
		bar.setIndeterminate(true);
		p.add(bar, BorderLayout.CENTER);
		setContentPane(p);
		pack();
		// Placed after pack so the centring uses the final size.
		setLocationRelativeTo(owner);
	}
}
