/*
 * Wraps a ZipEngine with synchronized methods that add entries, files and streams to an archive
 * and then finish it. Each IOException is appended to errors. addFile, addStreamEntry and
 * addResource then rethrow it, while the other methods only record it, and finishZip reports
 * failure by returning false.
 */
package com.zerog.ia.installer.util;

import java.util.zip.ZipEntry;

import com.zerog.ia.installer.Installer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ZipEngine;
import unnamed.ZipEntryException;
import unnamed.ZipQueue;

public class ZipLayer {
	public ZipEngine zipEngine = null;
	public Installer installer = null;
	public Hashtable entries = null;
	public Hashtable names = null;
	public ZipQueue pendingQueue = null;
	/**
	 * Index 0 holds a header exception added by the constructor, so recorded failures start at
	 * index 1.
	 */
	public Vector errors = new Vector();

	public ZipLayer(ZipEngine zf, Installer i) {
		this.zipEngine = zf;
		this.installer = i;
		this.errors.addElement(new Exception("Exceptions from ZipLayer:"));
	}

	public synchronized void addEntry(ZipEntry entry) {
		try {
			this.zipEngine.addEntry(entry);
		} catch (IOException e) {
			this.errors.addElement(e);
		}

	}

	public synchronized void setInstaller(Installer i) {
		this.installer = i;
	}

	public synchronized void setZipEngine(ZipEngine zf) {
		this.zipEngine = zf;
	}

	public ZipEngine getZipEngine() {
		return this.zipEngine;
	}

	public synchronized void addFile(String baseDir, String entryName, String relativePath, String lookPath, Object scriptPropertyIdentifier, int method, String installSetID) throws IOException {
		// The entryName argument is replaced by baseDir joined with relativePath using the
		// platform separator, unlike addStreamEntry, which joins with Installer.joinUnixPath.
		entryName = new java.io.File(baseDir, relativePath).getPath();

		try {
			this.zipEngine.addFile(entryName, method, "", installSetID);
		} catch (IOException x) {
			this.errors.addElement(x);
			// Duplicate-entry ZipEntryExceptions skip the stack trace but are still recorded and
			// rethrown.
			if (!(x instanceof ZipEntryException) || x.getMessage().indexOf("duplicate") == -1) {
				x.printStackTrace();
			}

			throw x;
		}
	}

	public synchronized void addRawEntry(String relativePath, int method, String installSetID) {
		try {
			// Failures are printed and recorded but not thrown, so the caller has to check errors.
			this.zipEngine.addFile(relativePath, method, "", installSetID);
		} catch (IOException e) {
			this.errors.addElement(e);
			e.printStackTrace();
		}

	}

	public synchronized void addStreamEntry(String baseDir, InputStream whereFrom, String entryName, String relativePath, String lookPath, Object scriptPropertyIdentifier, int method) throws IOException {
		entryName = Installer.joinUnixPath(baseDir, relativePath);

		try {
			this.zipEngine.addStream(entryName, whereFrom, method);
		} catch (IOException x) {
			this.errors.addElement(x);
			if (!(x instanceof ZipEntryException) || x.getMessage().indexOf("duplicate") == -1) {
				x.printStackTrace();
			}

			throw x;
		}
	}

	/**
	 * Returns false instead of throwing when the engine fails to finish; the cause is left in
	 * errors.
	 */
	public synchronized boolean finishZip() {
		try {
			this.zipEngine.finish();
			return true;
		} catch (IOException e) {
			this.errors.addElement(e);
			e.printStackTrace();
			return false;
		}
	}

	/** Puts a resource of a piece (an icon, an image) into the archive under entryName. */
	public synchronized void addResource(String dir, String pathProperty, String name, String nameProperty, Object owner, int method, String entryName) throws IOException {
		try {
			this.zipEngine.addFile(Installer.joinUnixPath(dir, name), method, "", entryName);
		} catch (IOException x) {
			this.errors.addElement(x);
			throw x;
		}
	}

	/** Puts a folder entry into the archive. */
	public synchronized void putDirectoryEntry(java.util.zip.ZipEntry entry) {
		try {
			// Same as addEntry: failures are recorded in errors, not thrown or printed.
			this.zipEngine.addEntry(entry);
		} catch (IOException e) {
			this.errors.addElement(e);
		}
	}
}
