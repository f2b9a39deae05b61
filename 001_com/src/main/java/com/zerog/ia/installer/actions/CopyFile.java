/*
 * Copies single files with java.nio, making the target's folder first; copyPath substitutes
 * installer variables in both paths and then goes through the String and File overloads.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files on the target system, keeping their time and, on Unix, their permissions; the
 * folder of the copy is made when missing.
 */
public class CopyFile {
	public static void copy(File source, File target) throws IOException {
		// Made absolute so that a bare name such as "a.txt" still has a parent folder to check.
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// REPLACE_EXISTING overwrites an existing target; COPY_ATTRIBUTES keeps the last-modified
		// time and other attributes where the file system supports them.
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}

	public static void copy(String source, String target) throws IOException {
		copy(new File(source), new File(target));
	}

	/** Copies the file at source to target, both paths with the installer's variables. */
	public static void copyPath(String source, String target, Installer installer) throws IOException {
		// Both paths are substituted before the String overload turns them into files.
		copy(Installer.variables.substitute(source), Installer.variables.substitute(target));
	}
}
