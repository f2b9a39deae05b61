package unnamed;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Tells where the registration was saved.
 */
public class SavedFileDialog {
	public Frame owner;
	public String path = "";

	public SavedFileDialog(Frame owner, boolean modal) {
		this.owner = owner;
	}

	public void showPath(String dir, String name) {
		path = new File(dir, name).getPath();
	}

	public void setVisible(boolean b) {
		if (b)
			JOptionPane.showMessageDialog(owner, "The registration was saved to\n" + path
					+ "\nPlease send this file to complete the registration.", "Registration Saved",
					JOptionPane.INFORMATION_MESSAGE);
	}
}
