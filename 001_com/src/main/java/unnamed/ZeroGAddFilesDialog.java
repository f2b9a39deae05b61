/*
 * Wraps a file chooser that lets the user pick files to add to a project, and remembers the
 * directory last browsed in a static field that every instance shares. A caller builds the dialog
 * and may call initDirectory to point the chooser at the remembered directory, the project file's
 * folder or a default. It then calls showChooser, which records whether the user confirmed.
 * getFiles then yields the selection, or nothing if the chooser was not approved, and the static
 * path accessors let other dialogs read and seed the shared directory.
 */
package unnamed;


import com.zerog.util.ZGFile;
import com.zerog.ia.installer.Installer;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * This class acts as a popup panel that will prompt the
 * user to select the files he would like to install within
 * his installation.
 */
public class ZeroGAddFilesDialog {


    public Frame parentFrame = null;
    public ZeroGFileChooser fileChooser;
    public boolean approved = false;
    /**
     * Shared by all instances and by the static path accessors, so the next chooser opens where
     * the last one left off; null until a chooser has been shown or a path seeded.
     */
    public static File lastDirectory = null;
    public Installer installer = null;

    public ZeroGAddFilesDialog(Frame parentFrame, Installer installer) {
        super();
        this.parentFrame = parentFrame;
        this.installer = installer;
        fileChooser = new ZeroGFileChooser();
        fileChooser.setDialogTitle("Add Files To Project");
    }

    public void showChooser() {

        if (lastDirectory != null) {
            fileChooser.setCurrentDirectory(lastDirectory);
        }

        // Any result other than approval, including closing the window, counts as not approved, so
        // getFiles then returns an empty enumeration.
        if (fileChooser.showDialog(parentFrame, "Done") == JFileChooser.APPROVE_OPTION) {
            approved = true;
        } else {
            approved = false;
        }

        // Saved even on cancel, so browsing without choosing still moves the remembered directory.
        lastDirectory = fileChooser.getCurrentDirectory();

    }

    public void initDirectory() {

        // A remembered directory wins over the project file's folder, which in turn wins over the
        // file dialog's default.
        if (lastDirectory == null) {

            String filePath = null;
            if (installer != null) {
                filePath = installer.getProjectFile().getParent();
            }

            if (filePath != null) {
                setDirectoryPath(filePath);
            } else {
                setDirectoryPath(ZeroGFileDialog.getDefaultDirectory());
            }
        } else {
            setDirectory(lastDirectory);
        }
    }

    public void setDirectoryPath(String newPath) {

        if (newPath == null || newPath.length() == 0) {
            newPath = ZeroGFileDialog.getDefaultDirectory();
        }
        File aFile = Platform.toFile(newPath);

        // If the conversion yields null, the process working directory is used instead.
        if (aFile != null) {
            setDirectory(aFile);
        } else {
            setDirectory(Platform.toFile(System.getProperty("user.dir")));
        }
    }

    public void setDirectory(File aFile) {

        if (Platform.isMacClassic && aFile != null) aFile = new ZGFile(aFile.getPath());

        // A null or unusable directory is ignored, leaving the chooser where it was.
        if (aFile != null && Platform.isUsableDirectory(aFile)) {
            fileChooser.setCurrentDirectory(aFile);
        }
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public boolean isApproved() {
        return approved;
    }

    public java.util.Enumeration getFiles() {
        if (approved) {
            return fileChooser.getSelectedFileEnumeration();
        } else {
            // An empty enumeration rather than null lets callers loop without a null check.
            java.util.Vector vec = new java.util.Vector();
            return vec.elements();
        }
    }

    public static String getLastDirectoryPath() {
        return lastDirectory != null ? lastDirectory.getPath() : null;
    }

    public static void setLastDirectoryPath(String newPath) {
        // A null path is ignored, keeping the previous directory.
        if (newPath != null)
            ZeroGAddFilesDialog.lastDirectory = new File(newPath);
    }

}
