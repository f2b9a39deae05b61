/*
 * Copies one file onto the target system. installSelf checks the destination, creates missing
 * parent folders and streams the source chosen by openSource into the destination while firing
 * progress events. It then sets the Unix mode from effectivePermissions and, when the action is to
 * be uninstalled, writes an install log entry. A stream handed in through setSourceStream serves
 * one install only and is cleared afterwards, whatever the outcome.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.events.DuringEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

import unnamed.ClassInfoManager;
import unnamed.ZipArchive;

/**
 * Installs one file: it copies the file's entry from the installer's archive (or, when the
 * installer runs from its project, the source file itself, or a stream handed to it) to the
 * destination, gives it its Unix permissions and records it in the install log so that the
 * uninstaller can remove it.
 */
public class InstallFile extends FileAction {
	/**
	 * The log entry that installSelf writes begins with "0 ", the same value as this constant.
	 */
	public static final int UNINSTALL_LOG_TYPE = 0;

	/**
	 * Transient, so Java serialization skips it; it is only meant for the next installSelf call.
	 */
	public transient InputStream sourceStream;

	static {
		ClassInfoManager.register(InstallFile.class, "Install File", "com/zerog/ia/designer/images/file.gif");
	}

	public static int getUninstallSequenceNum() {
		return 2050;
	}

	/** Installs from this stream instead of the archive. */
	public void setSourceStream(InputStream sourceStream) {
		this.sourceStream = sourceStream;
	}

	/** The file's entry in the installer's archive, or null. */
	public ZipEntry getArchiveEntry() {
		ZipArchive zip = getZipFile();
		return zip == null ? null : zip.getEntry(makeArchivePath());
	}

	/**
	 * Gives the archive entry's size, else the source file's length, else 0. ZipEntry.getSize can
	 * also return -1 when the size is unknown, which installSelf's Math.max turns into 1.
	 */
	public long getSizeSelf() {
		ZipEntry entry = getArchiveEntry();
		if (entry != null) {
			return entry.getSize();
		}
		File source = new File(makeSourcePath());
		return source.isFile() ? source.length() : 0;
	}

	/** The stream to install from: the one handed in, the archive entry or the source file. */
	protected InputStream openSource() throws IOException {
		// A handed-in stream takes priority over both the archive entry and the source path.
		if (sourceStream != null) {
			return sourceStream;
		}
		ZipEntry entry = getArchiveEntry();
		if (entry != null) {
			return getZipFile().getInputStream(entry);
		}
		return new FileInputStream(makeSourcePath());
	}

	public IAStatus installSelf() throws Exception {
		File target = new File(makeDestinationPath());
		IAStatus status = new IAStatus("Install File:             " + target.getPath());
		// If a folder already has the file's name, the copy is skipped with only a warning and the
		// folder is left untouched.
		if (target.isDirectory()) {
			status.addMessage("Tried to move file to directory of same name.", IAStatus.WARNING);
			return status;
		}
		File parent = target.getAbsoluteFile().getParentFile();
		// The action's uninstall flag goes to makeFolders with the parent folder; a false result
		// stops this file with a non-fatal error before anything is written.
		if (parent != null && !makeFolders(parent, getShouldUninstall())) {
			status.addMessageWithDetail("Exception encountered creating directories for target.", IAStatus.NONFATAL_ERROR, parent.getPath());
			return status;
		}
		// Each chunk reports its share of the total: a 32768-byte file read in two 16384-byte
		// chunks fires two events of 0.5. A size of 0 or -1 becomes 1, so the division never
		// divides by zero.
		long total = Math.max(1, getSizeSelf());
		// try-with-resources closes the source too, including a stream handed in through
		// setSourceStream.
		try (InputStream in = openSource(); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				processEvent(new DuringEvent(this, (float) n / total));
			}
		} finally {
			// Clearing the stream in finally means a later call reads from the archive or source
			// path again, even after a failed copy.
			sourceStream = null;
		}
		setPermissions(target, effectivePermissions());
		if (getShouldUninstall()) {
			// The entry is "0 " plus the absolute path, and it is written only for files marked to
			// be uninstalled.
			getInstaller().getInstallLog().addActionEntry(this, "0 " + target.getAbsolutePath(), true);
		}
		return status;
	}

	/**
	 * The file's Unix mode: its own when it overrides, else its own masked by the installer's
	 * (the installer's umask inverted; 755, a umask of 022, when the script sets none).
	 */
	String effectivePermissions() {
		// Only the last three digits of each string are used, ANDed digit by digit. Own "664" with
		// installer "755" gives 6&7=6, 6&5=4 and 4&5=4, so "644". An installer value that is
		// missing or shorter than three characters falls back to "755".
		String own = getUnixPermissions();
		if (getOverrideUnixPermissions()) {
			return own;
		}
		String mask = getInstaller() == null ? null : getInstaller().getUnixPermissions();
		if (mask == null || mask.length() < 3) {
			mask = "755";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			sb.append((char) ('0' + ((own.charAt(own.length() - 3 + i) - '0') & (mask.charAt(mask.length() - 3 + i) - '0'))));
		}
		return sb.toString();
	}

	/** Gives the file the owner/group/other bits of a Unix mode such as "664" or "755". */
	public static void setPermissions(File file, String mode) {
		// Anything but exactly three characters, or a file system whose separator is not '/',
		// leaves the file as it is. Failures to set the mode are printed to standard error and
		// never thrown.
		if (mode == null || mode.length() != 3 || File.separatorChar != '/') {
			return;
		}
		try {
			java.util.Set perms = java.nio.file.attribute.PosixFilePermissions.fromString(toRwx(mode));
			java.nio.file.Files.setPosixFilePermissions(file.toPath(), perms);
		} catch (Exception e) {
			System.err.println("InstallFile: could not set permissions " + mode + " on " + file + ": " + e);
		}
	}

	/**
	 * Turns each octal digit into its read, write and execute letters, so "755" becomes
	 * "rwxr-xr-x", the form PosixFilePermissions.fromString reads.
	 */
	private static String toRwx(String mode) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			int d = mode.charAt(i) - '0';
			sb.append((d & 4) != 0 ? 'r' : '-').append((d & 2) != 0 ? 'w' : '-').append((d & 1) != 0 ? 'x' : '-');
		}
		return sb.toString();
	}

	/**
	 * Climbs one visual parent per dot in the class name plus one more, so "a.b.C" moves up three
	 * levels. It returns null when the chain ends first or when the piece reached is not a
	 * FileAction.
	 */
	public com.zerog.ia.installer.FileAction getRootOfClasspathHelper(String className) {
		com.zerog.ia.installer.InstallPiece root = this;
		for (int i = className.indexOf('.'); root != null; i = className.indexOf('.', i + 1)) {
			root = root.getVisualParent();
			if (i == -1) break;
		}
		return root instanceof com.zerog.ia.installer.FileAction ? (com.zerog.ia.installer.FileAction) root : null;
	}

}
