/*
 * extractArchive tries three sources in order: a single non-folder entry of the installer's
 * archive at makeArchivePath(), read as a zip stream; then entries of that archive under that path
 * plus '/', copied with the prefix removed; otherwise the file or folder at makeSourcePath() on
 * disk. Every file goes through write, which makes parent folders, copies the bytes, updates
 * expArchFiles and expArchSize, and adds an install-log entry with the uninstall flag.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;
import unnamed.ZipArchive;

/**
 * Expands an archive into the destination folder. The archive is a folder of the installer's
 * archive (its entries under the source path), a zip file within it, or, when the installer runs
 * from its project, a folder or zip file on disk. Every file expanded is recorded for the
 * uninstaller.
 */
public class ExtractZip extends FileAction {
	/**
	 * Running totals of files written and their summed length in bytes; extractArchive never
	 * resets them, so a second call adds to them.
	 */
	public int expArchFiles;
	public long expArchSize;

	static {
		ClassInfoManager.register(ExtractZip.class, "Expand Archive", null);
	}

	public int getExpArchFiles() {
		return expArchFiles;
	}

	public IAStatus installSelf() throws Exception {
		IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
		extractArchive(getShouldUninstall());
		return status;
	}

	/** Expands the archive into getDestinationPath() + getDestinationName(). */
	public void extractArchive(boolean uninstall) throws IOException {
		// The destination name is joined to the path with no separator added, and a null name
		// leaves just the path.
		File target = new File(getDestinationPath() + (getDestinationName() == null ? "" : getDestinationName()));
		String prefix = makeArchivePath();
		ZipArchive zip = getZipFile();
		if (zip != null && zip.getEntry(prefix) != null && !zip.getEntry(prefix).isDirectory()) {
			try (InputStream in = zip.getInputStream(zip.getEntry(prefix))) {
				expandStream(in, target, uninstall);
			}
		} else if (zip != null && hasEntriesUnder(zip, prefix + "/")) {
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (entry.getName().startsWith(prefix + "/") && !entry.isDirectory()) {
					try (InputStream in = zip.getInputStream(entry)) {
						// With prefix "data", entry "data/lib/a.jar" is written to
						// target/lib/a.jar.
						write(in, new File(target, entry.getName().substring(prefix.length() + 1)), uninstall);
					}
				}
			}
		} else {
			File source = new File(makeSourcePath());
			if (source.isDirectory()) {
				copyFolder(source, target, uninstall);
			} else {
				try (InputStream in = new FileInputStream(source)) {
					expandStream(in, target, uninstall);
				}
			}
		}
	}

	private static boolean hasEntriesUnder(ZipFile zip, String prefix) {
		for (Enumeration e = zip.entries(); e.hasMoreElements();) {
			if (((ZipEntry) e.nextElement()).getName().startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private void expandStream(InputStream in, File target, boolean uninstall) throws IOException {
		ZipInputStream zin = new ZipInputStream(in);
		for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
			File out = new File(target, entry.getName());
			// Each entry must resolve under the target's canonical path; an entry such as "../x"
			// raises an IOException and stops the expansion.
			if (!out.getCanonicalPath().startsWith(target.getCanonicalPath())) {
				throw new IOException("entry outside the destination: " + entry.getName());
			}
			if (entry.isDirectory()) {
				// Folder entries only make folders; they are not counted or logged as files.
				makeFolders(out, uninstall);
			} else {
				write(zin, out, uninstall);
			}
		}
	}

	private void copyFolder(File from, File to, boolean uninstall) throws IOException {
		File[] files = from.listFiles();
		// A null listing, as for an unreadable folder, copies nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				copyFolder(files[i], new File(to, files[i].getName()), uninstall);
			} else {
				try (InputStream in = new FileInputStream(files[i])) {
					write(in, new File(to, files[i].getName()), uninstall);
				}
			}
		}
	}

	/** Writes one expanded file and records it for the uninstaller. */
	private void write(InputStream in, File out, boolean uninstall) throws IOException {
		makeFolders(out.getParentFile(), uninstall);
		try (OutputStream o = new FileOutputStream(out)) {
			InstallerUtil.copyStream(in, o);
		}
		expArchFiles++;
		expArchSize += out.length();
		// The log entry is the text "0 " followed by the absolute path of the written file.
		getInstaller().getInstallLog().addActionEntry(this, "0 " + out.getAbsolutePath(), uninstall);
	}
}
