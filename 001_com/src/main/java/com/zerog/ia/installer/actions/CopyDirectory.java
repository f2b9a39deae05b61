/*
 * Copies a folder tree by recursion: copy makes the target folder when missing, then recurses into
 * each subfolder and hands each file to CopyFile.copy under the same name.
 */
package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.IOException;

/**
 * Copies a folder with all it holds to another place on the target system.
 */
public class CopyDirectory {
	public static void copy(String source, String target) throws IOException {
		copy(new File(source), new File(target));
	}

	public static void copy(File source, File target) throws IOException {
		if (!target.isDirectory() && !target.mkdirs()) {
			throw new IOException("cannot create " + target);
		}
		// listFiles gives null when source is not a readable folder; then only the empty target
		// folder is made.
		File[] files = source.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File to = new File(target, files[i].getName());
			if (files[i].isDirectory()) {
				copy(files[i], to);
			} else {
				CopyFile.copy(files[i], to);
			}
		}
	}
}
