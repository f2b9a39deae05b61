/*
 * Static helpers over a Dockerfile and its resources on the local disk: writing its contents,
 * deleting a resource tree, replacing a labelled section of its text, and listing ADD sources that
 * cannot be found. Paths go through ZGPathManager's substitution before any disk access. No method
 * throws; writing reports failure through its return value and a line on standard error.
 */
package com.mirebex.ia.docker.utils;

import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerImage;
import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the Dockerfile and the build resources on the build machine.
 */
public class DockerFileIOUtils {

	/**
	 * Writes the Dockerfile's contents to its location (path variables substituted), creating the
	 * folder if needed.
	 *
	 * @return true when the file was written
	 */
	public static boolean writeAndSaveToDockerFile(DockerFileData dockerFileData) {
		File file = new File(ZGPathManager.getInstance().getSubstitutedFilePath(dockerFileData.getLocation()));
		try {
			// A bare file name has no parent, so mkdirs is skipped. A failed mkdirs is not checked
			// and shows up as the write's IOException instead.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// With no options, Files.write creates or truncates the file, so earlier contents are
			// replaced; the text is always encoded as UTF-8.
			Files.write(file.toPath(), dockerFileData.getContents().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			System.err.println("Could not write the Docker file " + file + " : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Deletes the resource folder and everything in it.
	 *
	 * @return the number of files and folders that could not be deleted; 0 when all are gone
	 */
	public static int removeResources(File folder) {
		int notDeleted = 0;
		// listFiles returns null for a plain file or a missing path, so the recursion stops there
		// and the same call deletes the file.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				notDeleted += removeResources(child);
			}
		}
		// Children go first because File.delete fails on a non-empty folder, and a path that no
		// longer exists counts as removed. For example, a folder with two files where one cannot
		// be deleted returns 2: that file and the folder still holding it.
		if (folder.exists() && !folder.delete()) {
			notDeleted++;
		}
		return notDeleted;
	}

	/**
	 * Replaces the section of a Dockerfile that follows the comment line holding the label: the
	 * lines after it, up to the next comment line, become the new text. The label line stays, so
	 * the section can be replaced again. Contents without the label are returned unchanged.
	 */
	public static String updateStringContents(String contents, String label, String newText) {
		// The limit of -1 keeps trailing empty strings, so a trailing newline in the contents
		// survives the rebuild.
		String[] lines = contents.split("\n", -1);
		StringBuilder result = new StringBuilder();
		int i = 0;
		// Only a line that starts with # counts as the label; a plain line that happens to contain
		// the label text does not.
		while (i < lines.length && !(lines[i].startsWith("#") && lines[i].contains(label))) {
			result.append(lines[i++]).append('\n');
		}
		if (i == lines.length) {
			return contents;
		}
		result.append(lines[i++]).append('\n');
		// One leading newline is dropped so that it does not leave a blank line right after the
		// label.
		String text = newText.startsWith("\n") ? newText.substring(1) : newText;
		// With empty text, nothing is added, so the call simply removes the old section.
		if (text.length() > 0) {
			result.append(text).append('\n');
		}
		// Skips the old section, which runs up to the next line starting with #, or to the end of
		// the contents.
		while (i < lines.length && !lines[i].startsWith("#")) {
			i++;
		}
		while (i < lines.length) {
			result.append(lines[i++]).append('\n');
		}
		// Every copied line had a newline appended, so the last one is trimmed off. For example,
		// "# L\nold\n# M" with label "L" and text "\nnew" gives "# L\nnew\n# M".
		return result.substring(0, result.length() - 1);
	}

	/**
	 * The sources of the Dockerfile's ADD lines (path variables substituted) that are not on this
	 * machine; a URL source is fetched by the engine and is not looked for.
	 */
	public static List<String> validateDockerFileResources(DockerFileData dockerFileData, DockerImage image) {
		List<String> missing = new ArrayList<String>();
		// Splits on \n only, so a Windows line ending leaves a \r at the end of the line, which
		// the trim below removes.
		for (String line : dockerFileData.getContents().split("\n")) {
			// A blank line yields a single empty field, which fails the ADD test below.
			String[] fields = line.trim().split("\\s+");
			// Only an upper-case ADD with at least a source and a destination is checked; every
			// other instruction is skipped.
			if (!fields[0].equals("ADD") || fields.length < 3) {
				continue;
			}
			// Everything between ADD and the last field is treated as the source, rejoined with
			// single spaces. For example, "ADD my app.bin /opt/" checks "my app.bin".
			String source = String.join(" ", Arrays.copyOfRange(fields, 1, fields.length - 1));
			// A source containing :// is skipped without any lookup; any other source is
			// substituted first, then looked for on disk.
			if (!source.contains("://") && !new File(ZGPathManager.getInstance().getSubstitutedFilePath(source)).exists()) {
				missing.add(source);
			}
		}
		return missing;
	}
}
