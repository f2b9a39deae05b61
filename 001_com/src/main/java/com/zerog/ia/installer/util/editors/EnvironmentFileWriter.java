/*
 * Handles a start-up file in three steps that callers run in order. backup saves a .bak copy and
 * returns the old text. open gets the file, creating it when nothing was backed up. write then
 * replaces the contents.
 */
package com.zerog.ia.installer.util.editors;

import com.zerog.util.ZGFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads, keeps a copy of and rewrites a start-up file that environment settings go into (such as
 * autoexec.bat).
 */
public class EnvironmentFileWriter {
	/**
	 * Copies dir/name to backupDir/name.bak and returns the file's text; "" when there is no such
	 * file.
	 */
	public String backup(String dir, String name, String backupDir) throws IOException {
		File file = new ZGFile(dir, name);
		if (!file.isFile()) {
			// A missing file gives empty text, and no .bak file is written.
			return "";
		}
		byte[] text = Files.readAllBytes(file.toPath());
		Files.write(new ZGFile(backupDir, name + ".bak").toPath(), text);
		return new String(text);
	}

	/** The file dir/name; when no text was backed up it is created empty. */
	public ZGFile open(String dir, String name, boolean backupFound) throws IOException {
		ZGFile file = new ZGFile(dir, name);
		// touch is tried only when backupFound is false; if it fails, an IOException is thrown.
		if (!backupFound && !file.touch()) {
			throw new IOException("cannot create " + file);
		}
		return file;
	}

	/** Replaces the file's text. */
	public void write(ZGFile file, String text) throws IOException {
		// The bytes use the platform default charset, the same one new String uses in backup.
		Files.write(file.toPath(), text.getBytes());
	}
}
