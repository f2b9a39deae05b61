/*
 * Wraps a Swing JFileChooser limited to folders, with a title, a prompt and a starting folder.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JFileChooser;

/** The folder browser of Windows and Mac OS X: a chooser that lists and returns folders only. */
public class FolderBrowserDialog {
	public Frame owner;
	public JFileChooser chooser;

	public FolderBrowserDialog(Frame owner, String directory, boolean newFolderButton, String title, String prompt) {
		this.owner = owner;
		chooser = new JFileChooser(directory);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(title);
		// The prompt appears only as the tooltip of the approve button.
		chooser.setApproveButtonToolTipText(prompt);
	}

	/** Shows the browser; the chosen folder's path, or null when it was cancelled. */
	public String getSelectedPath() {
		// Blocks until the chooser closes, and its approve button reads "Select". Cancelling,
		// closing the window, an error, or approving with nothing selected all give null.
		if (chooser.showDialog(owner, "Select") != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
