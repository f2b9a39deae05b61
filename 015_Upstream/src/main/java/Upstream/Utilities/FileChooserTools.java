/*
 * Wraps one JFileChooser that is kept across calls, so each dialog opens where the last one left
 * off unless a folder is given; the first dialog starts in the working directory.
 */
package Upstream.Utilities;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/** A file chooser that remembers its folder between calls. */
public class FileChooserTools {

    JFrame parent;
    JFileChooser chooser;

    public FileChooserTools (JFrame parent) {
        this.parent = parent;
        chooser = new JFileChooser (new File (System.getProperty ("user.dir")));
    }

    /**
     * Shows the chooser in dir (null keeps the last folder) with the given extensions. Returns
     * the full path of the chosen file, or null when cancelled.
     */
    public String show (String title, String button, String dir, String[] extensions, String prompt) {
        if (dir != null) chooser.setCurrentDirectory (new File (dir));
        // Clears the previous call's extension filter so filters don't pile up; with no extensions
        // only the accept-all filter remains.
        chooser.resetChoosableFileFilters();
        if (extensions != null) chooser.setFileFilter (new FileNameExtensionFilter (prompt, extensions));
        chooser.setDialogTitle (title);
        // Cancel, closing the dialog or an error all yield null.
        if (chooser.showDialog (parent, button) != JFileChooser.APPROVE_OPTION) return null;
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
