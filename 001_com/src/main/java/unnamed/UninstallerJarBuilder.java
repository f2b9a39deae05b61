/*
 * The constructor reads the manifest into prefixes once; build then walks the archives in array
 * order and copies each wanted file into a new jar, skipping names already written, so the first
 * archive that holds a name wins.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds the uninstaller's jar from the installer's class archives (zip files or class folders):
 * the entries whose names start with a line of the manifest; all of them without a manifest.
 */
public class UninstallerJarBuilder {
	private final OutputStream out;
	private final Vector prefixes = new Vector();
	private final File[] archives;

	public UninstallerJarBuilder(OutputStream out, InputStream manifest, File[] archives) throws IOException {
		this.out = out;
		this.archives = archives == null ? new File[0] : archives;
		if (manifest != null) {
			// Read with the platform's default charset, and the manifest stream is not closed
			// here.
			BufferedReader r = new BufferedReader(new InputStreamReader(manifest));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				line = line.trim();
				if (!line.equals("") && !line.startsWith("#")) {
					prefixes.addElement(line);
				}
			}
		}
	}

	private boolean wanted(String name) {
		if (prefixes.isEmpty()) {
			return true;
		}
		for (int i = 0; i < prefixes.size(); i++) {
			// A plain prefix match: "com/a/" takes com/a/B.class but not com/ab/C.class.
			if (name.startsWith((String) prefixes.elementAt(i))) {
				return true;
			}
		}
		return false;
	}

	public void build() throws IOException {
		Set done = new HashSet();
		// This constructor writes no manifest of its own; one appears only if an archive supplies
		// a wanted entry for it.
		JarOutputStream jar = new JarOutputStream(out);
		for (int i = 0; i < archives.length; i++) {
			if (archives[i].isDirectory()) {
				addFolder(jar, archives[i], "", done);
			} else {
				try (ZipFile zip = new ZipFile(archives[i])) {
					for (Enumeration e = zip.entries(); e.hasMoreElements();) {
						ZipEntry entry = (ZipEntry) e.nextElement();
						if (!entry.isDirectory() && wanted(entry.getName()) && done.add(entry.getName())) {
							// The new entry carries only the name, so the archive entry's time and
							// sizes are not copied.
							jar.putNextEntry(new ZipEntry(entry.getName()));
							try (InputStream in = zip.getInputStream(entry)) {
								InstallerUtil.copyStream(in, jar);
							}
							jar.closeEntry();
						}
					}
				}
			}
		}
		// finish completes the jar without closing out, so the caller still owns that stream.
		jar.finish();
	}

	private void addFolder(JarOutputStream jar, File dir, String prefix, Set done) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Names are relative to the folder given and joined with '/', so dir/com/x/A.class
			// becomes com/x/A.class.
			String name = prefix + files[i].getName();
			if (files[i].isDirectory()) {
				addFolder(jar, files[i], name + "/", done);
			} else if (wanted(name) && done.add(name)) {
				jar.putNextEntry(new ZipEntry(name));
				try (InputStream in = new FileInputStream(files[i])) {
					InstallerUtil.copyStream(in, jar);
				}
				jar.closeEntry();
			}
		}
	}
}
