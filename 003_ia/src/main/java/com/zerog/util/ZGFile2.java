/*
 * Wraps the superclass's listing so every returned name passes through Unicode NFC normalization.
 * Static helpers do the same to name arrays, file arrays and file vectors.
 */
package com.zerog.util;

import java.io.File;
import java.text.Normalizer;
import java.util.Vector;

/**
 * Name fixes for file lists read from a Mac OS file system, which hands out names in decomposed
 * Unicode form: the names are brought to the composed form that the archives and the other
 * platforms use.
 */
public class ZGFile2 extends ZGFile {

	/** A file whose entry names are listed in the composed form. */
	public ZGFile2(String path) {
		super(path);
	}

	public String[] list() {
		return adjustNames(super.list());
	}

	public static String[] adjustNames(String[] names) {
		if (names == null) {
			return null;
		}
		String[] adjusted = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// Composed and decomposed forms of one name, such as e followed by a combining accent
			// and the single character é, both come out as the composed character.
			adjusted[i] = Normalizer.normalize(names[i], Normalizer.Form.NFC);
		}
		return adjusted;
	}

	public static ZGFile[] adjustFiles(ZGFile[] files) {
		if (files == null) {
			return null;
		}
		ZGFile[] adjusted = new ZGFile[files.length];
		for (int i = 0; i < files.length; i++) {
			adjusted[i] = adjust(files[i]);
		}
		return adjusted;
	}

	public static Vector adjustFileVector(Vector files) {
		// Expects a non-null vector whose elements are File objects; any other element fails the
		// cast.
		Vector adjusted = new Vector(files.size());
		for (int i = 0; i < files.size(); i++) {
			adjusted.addElement(adjust((File) files.elementAt(i)));
		}
		return adjusted;
	}

	/**
	 * Entry names of a Windows archive are stored composed as well.
	 */
	public static Vector normalizeForWin32(Vector files) {
		return adjustFileVector(files);
	}

	private static ZGFile adjust(File file) {
		// Builds a plain ZGFile, not a ZGFile2, from the normalized whole path, so later listings
		// of the result are not normalized.
		return new ZGFile(Normalizer.normalize(file.getPath(), Normalizer.Form.NFC));
	}
}
