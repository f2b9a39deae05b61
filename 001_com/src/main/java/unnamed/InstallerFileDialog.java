/*
 * An AWT FileDialog owned by the given frame, with the title and mode passed straight through and
 * nothing added.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The file dialog of the installer's panels (mode FileDialog.LOAD or SAVE).
 */
public class InstallerFileDialog extends FileDialog {
	public InstallerFileDialog(Frame parent, String title, int mode) {
		super(parent, title, mode);
	}
}
