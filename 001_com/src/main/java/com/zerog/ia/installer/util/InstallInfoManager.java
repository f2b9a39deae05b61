/*
 * Collects uninstall log lines. Every entry method funnels into addEntry, which drops entries not
 * meant for uninstall and prefixes the rest with the class name of who. Each line is then either
 * queued or written through a PrintWriter.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * The install log that the uninstaller reads: one line for each thing installed, the class name
 * of the piece that installed it, then what it installed ("com...InstallFile 0 /opt/app/a.txt").
 * Things that are not to be uninstalled are not written. Lines wait in memory until the log's
 * stream is set; from then on each line is written at once, so that the log is whole whenever the
 * installer stops.
 */
public class InstallInfoManager {
	private final Installer installer;
	private final Vector pending = new Vector();
	private PrintWriter out;

	public InstallInfoManager(Installer installer) {
		this.installer = installer;
	}

	public synchronized void setOutputStream(OutputStream stream) {
		// The writer flushes on every println and uses the platform's default charset. Queued
		// lines go out first, in the order they were added, and the queue is then cleared.
		out = new PrintWriter(new OutputStreamWriter(stream), true);
		for (int i = 0; i < pending.size(); i++) {
			out.println(pending.elementAt(i));
		}
		pending.removeAllElements();
		out.flush();
	}

	private static String nameOf(Object who) {
		// Accepts either a Class or an instance; who must not be null.
		return who instanceof Class ? ((Class) who).getName() : who.getClass().getName();
	}

	/** Adds a line for who (a piece or its class), if it is to be uninstalled. */
	public synchronized void addEntry(Object who, String text, boolean uninstall) {
		if (!uninstall) {
			return;
		}
		String line = nameOf(who) + " " + text;
		if (out == null) {
			pending.addElement(line);
		} else {
			out.println(line);
		}
	}

	public void addActionEntry(Object piece, String text, boolean uninstall) {
		addEntry(piece, text, uninstall);
	}

	public void registerItem(Object who, String text, boolean uninstall) {
		addEntry(who, text, uninstall);
	}

	public void registerFile(Object who, String path, boolean uninstall) {
		addEntry(who, path, uninstall);
	}

	public void addInstalledFile(Object who, String path, boolean uninstall) {
		addEntry(who, path, uninstall);
	}

	public void addUninstallEntry(Object who, String text, boolean uninstall) {
		addEntry(who, text, uninstall);
	}

	/** An entry of the uninstaller itself; with removeJre the bundled Java goes too. */
	public void registerUninstallItem(Object who, String text, boolean uninstall, boolean removeJre) {
		// Example: text x with removeJre gives x jre after the class name.
		addEntry(who, text + (removeJre ? " jre" : ""), uninstall);
	}

	/**
	 * PrintWriter never throws on write errors, so checkError is what turns a failed write into an
	 * IOException here. Before a stream is set this does nothing, and queued lines stay queued.
	 */
	public synchronized void flush() throws IOException {
		if (out != null) {
			out.flush();
			if (out.checkError()) {
				throw new IOException("install log could not be written");
			}
		}
	}
}
