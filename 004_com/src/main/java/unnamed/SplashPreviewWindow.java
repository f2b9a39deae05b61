/*
 * Builds a non-modal dialog over the owner frame. The north area stacks the title in a bold form
 * of the given font, the instructions in that font, and a combo box of the locales' display names.
 * The centre holds the image, and the south row holds the confirm button and, in a frameless
 * window, a close button placed before it. Every button reports to the same actionPerformed, so
 * pressing any of them hides and disposes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The designer's preview of the installer's start: the splash image with the title, the
 * instructions, the choice of locale and the confirm button the installer shows, in the frame's
 * font and text colour. The confirm button (or the close button of a frameless window) hides it.
 */
public class SplashPreviewWindow extends JDialog implements ActionListener {
	/**
	 * Labelled with the given confirm text, or "OK" when that text is null or empty.
	 */
	private final JButton confirmButton;
	/**
	 * Created only when the window is frameless, because an undecorated dialog has no title bar to
	 * close it from; otherwise it stays null.
	 */
	private JButton closeButton;

	public SplashPreviewWindow(Frame owner, boolean frameless, Image closeImage, String title, String confirm, String instructions, Image image,
			Locale[] locales, Color fontColor, Font font) {
		// The false argument makes the dialog non-modal, so showing it does not block the owner
		// frame.
		super(owner, title, false);
		// This must run before pack, because a dialog that is already displayable cannot change
		// its decoration.
		setUndecorated(frameless);
		JPanel texts = new JPanel();
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(font.deriveFont(Font.BOLD));
		titleLabel.setForeground(fontColor);
		JLabel instructionsLabel = new JLabel(instructions);
		instructionsLabel.setFont(font);
		instructionsLabel.setForeground(fontColor);
		texts.add(titleLabel);
		texts.add(instructionsLabel);
		// Names use the JVM's default display locale, so the same Locale array can read
		// differently on another machine.
		String[] names = new String[locales.length];
		for (int i = 0; i < locales.length; i++)
			names[i] = locales[i].getDisplayName();
		texts.add(new JComboBox(names));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		confirmButton = new JButton(confirm == null || confirm.length() == 0 ? "OK" : confirm);
		confirmButton.addActionListener(this);
		buttons.add(confirmButton);
		if (frameless) {
			closeButton = closeImage != null ? new JButton(new ImageIcon(closeImage)) : new JButton("X");
			closeButton.addActionListener(this);
			// Index 0 puts the close button to the left of confirm in the right-aligned row.
			buttons.add(closeButton, 0);
		}
		// An empty label keeps the centre region occupied when there is no image.
		getContentPane().add(image != null ? new JLabel(new ImageIcon(image)) : new JLabel(), BorderLayout.CENTER);
		getContentPane().add(texts, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack sizes the dialog to its contents before it is centred over the owner, or over the
		// screen when the owner is null.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Both buttons share this listener, so the event source is not checked; dispose also frees the
	 * dialog's native window resources.
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
