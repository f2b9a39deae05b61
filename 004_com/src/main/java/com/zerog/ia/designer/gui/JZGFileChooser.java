/*
 * Wraps JFileChooser so callers get FileDialog-style results. showDialog picks the open or the
 * save dialog from the stored mode and splits an approved file into a name and a folder string
 * that ends with the separator. Those strings stay until the next showDialog or dispose. Extension
 * filters are built with FileNameExtensionFilter from bare extensions.
 */
package com.zerog.ia.designer.gui;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The designer's file chooser, used the way a FileDialog is: showDialog opens it for loading
 * (FileDialog.LOAD) or saving (FileDialog.SAVE), and getFile and getDirectory give the chosen
 * file's name and folder, or null when the user cancelled.
 */
public class JZGFileChooser extends JFileChooser {
    /**
     * Any value other than FileDialog.SAVE opens the open dialog; the single-argument constructor
     * keeps LOAD.
     */
    private int mode = FileDialog.LOAD;
    private String file;
    private String directory;

    public JZGFileChooser(String title, int mode) {
        setDialogTitle(title);
        this.mode = mode;
    }

    public JZGFileChooser(String startingDirectory) {
        super(startingDirectory);
    }

    /** Adds a filter for the extensions, given with or without their dot. */
    public void addExtensionFilter(String[] extensions, String description) {
        String[] names = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++)
            names[i] = extensions[i].startsWith(".") ? extensions[i].substring(1) : extensions[i];
        addChoosableFileFilter(new FileNameExtensionFilter(description, names));
    }

    public void addExtensionFilter(String extension, String description) {
        addExtensionFilter(new String[] {extension}, description);
    }

    /** Adds a filter for the images an installer shows (gif, jpeg, png); onlyImages drops the all-files filter. */
    public void addImageExtensionFilter(boolean onlyImages) {
        if (onlyImages)
            setAcceptAllFileFilterUsed(false);
        // The image filter is added in both cases; onlyImages only decides whether the all-files
        // choice remains.
        addExtensionFilter(new String[] {"gif", "jpg", "jpeg", "png"}, "Images (*.gif, *.jpg, *.jpeg, *.png)");
    }

    public int showDialog(Component parent) {
        int result = mode == FileDialog.SAVE ? showSaveDialog(parent) : showOpenDialog(parent);
        // Any result other than APPROVE_OPTION clears both strings, so callers test getFile for
        // null.
        File chosen = result == APPROVE_OPTION ? getSelectedFile() : null;
        file = chosen == null ? null : chosen.getName();
        // The separator is appended so that getDirectory() + getFile() is the full path: parent
        // /tmp and name a.txt give "/tmp/" + "a.txt".
        directory = chosen == null ? null : chosen.getParent() + File.separator;
        return result;
    }

    public String getFile() {
        return file;
    }

    public String getDirectory() {
        return directory;
    }

    /** Forgets the last choice. */
    public void dispose() {
        file = null;
        directory = null;
    }
}
