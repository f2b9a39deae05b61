/*
 * Asks the user for a folder and returns its path, or null when none is chosen.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;

/**
 * Shows a dialog for choosing a folder.
 */
public class FolderChooser
{
	static public String chooseFolder(Frame owner, String dirString, String title)
	{
		Object cp = null;

		// Windows and macOS X use the folder browser dialog; other platforms use a Swing chooser
		// limited to directories.
		if ( Platform.isWindows || Platform.isMacOSX ) {
			cp = new FolderBrowserDialog(owner, dirString, true, title, title).getSelectedPath();
		} else {
			String[] dir = new String[1];

			javax.swing.JFileChooser fc = new javax.swing.JFileChooser(dirString);
			fc.setDialogTitle(title);
			fc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
			fc.setApproveButtonToolTipText("Choose Selected Folder");
			fc.setApproveButtonText("Select");
			fc.setApproveButtonMnemonic('S');
			fc.setMultiSelectionEnabled(false);
			javax.swing.filechooser.FileFilter f = new javax.swing.filechooser.FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
			public String getDescription() {
				return "Folders";
			}
		};

			fc.setFileFilter(f);
			int retCode = fc.showDialog(owner,null);
			File selectedFile = fc.getSelectedFile();

			if(selectedFile != null)
			{
				try
				{
					dir[0] = selectedFile.getCanonicalPath();
				}
				catch(Exception ex)
				{
					dir[0] = selectedFile.getAbsolutePath();
				}

				// The last directory is recorded even when the user cancels, though the cancelled
				// choice then returns null.
				ZeroGAddFilesDialog.setLastDirectoryPath(dir[0]);

				// user pressed cancel button
				if(retCode == javax.swing.JFileChooser.CANCEL_OPTION)
					dir[0] = null;
			}
			else
				dir[0] = null;

			// Wrapped in an array so the shared return code below can tell it apart from a String
			// result.
			cp = dir;

		}


		if ( cp == null ) {
			return null;
		}
		// cp is either a String from the browser dialog or the one-element array; a null from
		// either path returns null.
		if ( cp instanceof String ) {
			return ((String)cp);
		} else {
			return ((String[])cp)[0];
		}
	}
}
