/*
 * Keeps an AWT list and a Vector of File objects in step. addDirectory appends each kept entry to
 * both at once, so row i and element i always name the same file. getSelected and select(File)
 * rely on that pairing, and removeAll clears both together.
 */
package com.zerog.util;

import java.awt.List;
import java.awt.ScrollPane;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Vector;

/**
 * The entries of one directory in a list (its folders, and its files where wanted, in name order),
 * shown in the scroll pane of a file dialog. A double click fires an ActionEvent, a selection an
 * ItemEvent.
 */
public class DirectoryList extends List {
	private final FilenameFilter filter;
	private final boolean showFiles;
	private final boolean showDirectories;
	/**
	 * Parallel to the list's rows; adding a row without an addElement here would make getSelected
	 * return the wrong file.
	 */
	private final Vector files = new Vector();
	/** The scroll pane that holds the list. */
	public ScrollPane canParent;
	/** The height of one row, in pixels. */
	public int rowHeight = 16;

	public DirectoryList(FilenameFilter filter, boolean showFiles, boolean showDirectories, ScrollPane canParent) {
		super(12, false);
		this.filter = filter;
		this.showFiles = showFiles;
		this.showDirectories = showDirectories;
		this.canParent = canParent;
	}

	/** Lists the entries of the directory. */
	public void addDirectory(File directory) {
		// A null from list(), as for a path that is no directory, leaves the list unchanged.
		String[] names = directory.list(filter);
		if (names == null) {
			return;
		}
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			File file = new File(directory, names[i]);
			// The flags choose per entry: with showFiles true and showDirectories false, a file is
			// kept and a folder skipped.
			if (file.isDirectory() ? showDirectories : showFiles) {
				files.addElement(file);
				add(names[i]);
			}
		}
		if (getFont() != null) {
			rowHeight = getFontMetrics(getFont()).getHeight();
		}
	}

	public void removeAll() {
		files.removeAllElements();
		super.removeAll();
	}

	/** The selected entry, or null. */
	public File getSelected() {
		int index = getSelectedIndex();
		return index < 0 ? null : (File) files.elementAt(index);
	}

	/** Selects the entry, or clears the selection for an index below 0. */
	public void select(int index) {
		if (index < 0) {
			int selected = getSelectedIndex();
			if (selected >= 0) {
				deselect(selected);
			}
		} else if (index < getItemCount()) {
			super.select(index);
		}
	}

	public void select(File file) {
		// indexOf uses File.equals, so a file not in the list gives -1, which clears the
		// selection.
		select(files.indexOf(file));
	}
}
