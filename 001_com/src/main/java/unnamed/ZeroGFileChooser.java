/*
 * A Swing chooser set to multiple selection of files and folders, which hands the choices back as
 * an enumeration.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

/** The chooser of the files and folders to add to a project: several may be chosen at once. */
public class ZeroGFileChooser extends JFileChooser {
    public ZeroGFileChooser() {
        setMultiSelectionEnabled(true);
        setFileSelectionMode(FILES_AND_DIRECTORIES);
    }

    /** The chosen files and folders. */
    public Enumeration getSelectedFileEnumeration() {
        File[] files = getSelectedFiles();
        // When getSelectedFiles is empty but one file is selected, that file is returned; with
        // nothing selected the enumeration is empty.
        if (files.length == 0 && getSelectedFile() != null) {
            files = new File[] {getSelectedFile()};
        }
        return new Vector(Arrays.asList(files)).elements();
    }
}
