/*
 * Collects Mac OS type codes per file in a singleton and applies them in one pass. addFileType
 * records a file's type, replacing any earlier one. applyFileTypes sets each type through
 * MRJFileUtils on Mac OS, and in every case ends with an empty table.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerUtil;

import java.io.File;
import java.util.Hashtable;

/**
 * The Mac OS file types and creators to give to installed files, by file name; they are applied
 * where the file system keeps them (Mac OS).
 */
public class MacFileTyper {
	private static final MacFileTyper instance = new MacFileTyper();
	private final Hashtable types = new Hashtable();

	public static MacFileTyper getInstance() {
		return instance;
	}

	public void addFileType(File file, String type) {
		types.put(file, type);
	}

	/** Gives the files their types; off Mac OS there is nothing to set. */
	public void applyFileTypes() {
		// Off Mac OS the pending entries are dropped, so a later call does not see them.
		if (!InstallerUtil.isMacOS) {
			types.clear();
			return;
		}
		for (java.util.Enumeration e = types.keys(); e.hasMoreElements();) {
			File f = (File) e.nextElement();
			try {
				com.apple.mrj.MRJFileUtils.setFileType(f, new com.apple.mrj.MRJOSType((String) types.get(f)));
			} catch (java.io.IOException x) {
				System.err.println("MacFileTyper: " + f + ": " + x);
			}
		}
		types.clear();
	}
}
