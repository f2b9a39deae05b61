/*
 * AWT FileDialog that shares one remembered directory across all instances; the directory is read
 * at construction and updated after each show.
 */
package com.zerog.util;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * File dialog that opens in the directory last chosen in any of them.
 */
public class ZGFileDialog extends FileDialog {

	public static String defaultDirectory;

	public ZGFileDialog(Frame parent, String title, int mode) {
		super(parent, title, mode);
		if (defaultDirectory != null) {
			setDirectory(defaultDirectory);
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && getDirectory() != null) {
			// FileDialog is modal, so setVisible(true) returns only after the user closes it, and
			// the directory read here is the one the user ended in.
			defaultDirectory = getDirectory();
		}
	}
}
