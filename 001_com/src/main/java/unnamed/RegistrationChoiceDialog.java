package unnamed;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asked when the registration service can't be reached: try again (0), save the registration to a
 * file (1), or cancel (3).
 */
public class RegistrationChoiceDialog extends JDialog implements ActionListener {
	public int result = 3;
	public JButton retryButton = new JButton("Try Again");
	public JButton saveButton = new JButton("Save to File...");
	public JButton cancelButton = new JButton("Cancel");

	public RegistrationChoiceDialog(Frame owner, boolean modal) {
		super(owner, "Registration", modal);
		JPanel p = new JPanel(new java.awt.BorderLayout(0, 10));
		p.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		p.add(new JLabel("<html>The registration server could not be reached.<br>"
				+ "Try again, or save the registration to a file and send it later.</html>"), java.awt.BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(retryButton);
		buttons.add(saveButton);
		buttons.add(cancelButton);
		p.add(buttons, java.awt.BorderLayout.SOUTH);
		retryButton.addActionListener(this);
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		setContentPane(p);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		result = e.getSource() == retryButton ? 0 : e.getSource() == saveButton ? 1 : 3;
		setVisible(false);
	}

	public int getResult() {
		return result;
	}
}
