package com.zerog.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * This class provides an API for using zip files to compress
 * and store multiple files
 **/
public class Zip  {

	public Zip() {}

	/**
	 * turns a '/' in a path name into the appropriate path separator for the system
	 **/
	public static String forwardSlashToFileSeparator(String filePath) {
		return filePath.replace('/',File.separator.charAt(0));
	}
	/**
	 * returns true if the given path resolves to a location within the destination directory
	 **/
	private static boolean isWithinDirectory(String destDirPath, String targetPath) {
		try {
			// Both paths are made canonical, which resolves ".." and symbolic links, so an entry
			// named "../x" lands outside base and is rejected.
			String base = new File(destDirPath + File.separator).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			if (target.equals(base)) {
				return true;
			}
			// The canonical form drops a trailing separator, so it is added back before the prefix
			// test; otherwise "/dest" would accept "/destination/x".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside.
			return false;
		}
	}
	/**
	 * unzip a zip entry and write it to the disk in the proper location
	 **/
	public static void unZipFile(ZipEntry entry, ZipFile f, String destDirPath) {
		String fileName;
		String entryName = forwardSlashToFileSeparator(entry.getName());
		int b;
		try {
			fileName  = destDirPath + File.separator + entryName;
			// The check runs before any stream opens, so a rejected entry writes nothing; the
			// exception is only printed by the catch below.
			if (!isWithinDirectory(destDirPath, fileName)) {
				throw new IOException("zip entry is outside of the destination directory: " + entry.getName());
			}
			InputStream in = f.getInputStream(entry);
			BufferedOutputStream out;
			try {
				out = new BufferedOutputStream (new FileOutputStream(fileName));
			} catch (FileNotFoundException fnf) {
				// a file not found exception may be thrown if the entry is in a subdirectory
				// so, we first need to check to make sure the subdirectory exists
				File p = null;
				try {
					// For an entry with no separator, lastIndexOf gives -1 and substring throws,
					// so the fallback creates destDirPath itself.
					p = new ZGFile(destDirPath + File.separator + entryName.substring(0,entryName.lastIndexOf(File.separator)));
				}
				catch ( StringIndexOutOfBoundsException ie) {
					p = new ZGFile(destDirPath);
				}
				p.mkdirs();
				out = new BufferedOutputStream (new FileOutputStream(destDirPath + File.separator + entryName));
			}
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
			out.flush();
			out.close();

		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * unzip all zip entries whose names start with the given name and write them to the disk in the proper location
	 **/
	public static void unZipDirectory(String entryName, ZipFile f, String destDirPath) {
		Enumeration en = f.entries();

		while (en.hasMoreElements()) {
			ZipEntry entry = (ZipEntry)en.nextElement();
			// This is a plain prefix test, so "lib" also selects "library/x". Directory entries
			// are recognized by the trailing '/' of the raw zip name.
			if (entry.getName().startsWith(entryName)) {
				if (entry.getName().endsWith("/")) {
					String newDirPath = destDirPath + File.separator + forwardSlashToFileSeparator(entry.getName());
					if (isWithinDirectory(destDirPath, newDirPath)) {
						File newDir = new ZGFile(newDirPath);
						newDir.mkdirs();
					}
				} else {
					unZipFile(entry,f,destDirPath);
				}
			}
		}
	}
	/**
	 * zip a directory into a zipstream
	 **/
	private static void zipDirectoryTo(ZipEntry entry, File directoryToZip, ZipOutputStream out) {
		String[] fileNames = directoryToZip.list();
		// list() returns null when the path is not a readable directory, and this call then
		// throws.
		int len = java.lang.reflect.Array.getLength(fileNames);
		if (len == 0) {
			// this is an empty directory.
			try {
				// An empty directory still gets an entry so that it is kept in the archive.
				ZipEntry dirEntry = new ZipEntry(entry.getName());
				dirEntry.setSize(0);
				out.putNextEntry(dirEntry);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < len; i++) {
			File f = new ZGFile(directoryToZip.getPath() + System.getProperty("file.separator") + fileNames[i]);
			if (f.isDirectory()) {
				zipDirectoryTo(new ZipEntry(entry.getName()+f.getName()+'/'),f, out);
			} else {
				zipFileTo(entry,f,out);
			}
		}
	}
	/**
	 * zip a file to a zipEntry
	 **/
	public static void zipFileTo(ZipEntry entry, File fileToZip, ZipOutputStream out) {
		int b;
		InputStream in;
		try {
			in = new BufferedInputStream (new FileInputStream(fileToZip));

			ZipEntry fentry = new ZipEntry(entry.getName()+fileToZip.getName());
			fentry.setSize(fileToZip.length());

			// putNextEntry closes the previous entry; the caller owns out and must close it.
			out.putNextEntry(fentry);
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
		} catch (Exception e) {System.out.println(e);}
	}
	/**
	 * zip a file or directory to an existing zipstream
	 **/
	public static void zipFileTo(File fileToZip, ZipOutputStream out) {
		int b;
		InputStream in;
		if (fileToZip.isDirectory()) {
			zipDirectoryTo(fileToZip, out);
		} else {
			try {
				in = new BufferedInputStream (new FileInputStream(fileToZip));

				ZipEntry entry = new ZipEntry(fileToZip.getName());
				entry.setSize(fileToZip.length());

				out.putNextEntry(entry);
				while ((b = in.read()) != -1) {
					out.write(b);
				}
				in.close();
			} catch (Exception e) {System.out.println(e);}
		}
	}
	/**
	 * zip a directory to a zip stream
	 **/
	public static void zipDirectoryTo(File directoryToZip, ZipOutputStream out) {
		String[] fileNames = directoryToZip.list();
		int len = java.lang.reflect.Array.getLength(fileNames);
		for (int i = 0; i < len; i++) {
			File f = new ZGFile(directoryToZip.getPath() + System.getProperty("file.separator") + fileNames[i]);
			if (f.isDirectory()) {
				// Entries are rooted at the directory's own name. Zipping /tmp/app holding a.txt
				// yields "app/a.txt", because zipFileTo appends the file name to the "app/"
				// prefix.
				zipDirectoryTo(new ZipEntry(directoryToZip.getName() + '/' + f.getName() + '/'), f, out);
			} else {
				zipFileTo(new ZipEntry(directoryToZip.getName()+'/'),f,out);
			}
		}
	}
}
