/*
 * write copies the template into destination, replacing any file already there, then sets the Unix
 * permissions; the two-argument form uses 755.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a launcher script for Unix from its template and makes it executable.
 */
public class UnixLauncherWriter {
	public static void write(String destination, InputStream template) throws IOException {
		write(destination, template, "755");
	}

	/** permissions is a Unix mode such as "755". */
	public static void write(String destination, InputStream template, String permissions) throws IOException {
		// Checked before the file is opened, so a missing template leaves no empty launcher
		// behind.
		if (template == null) {
			throw new IOException("no launcher template for " + destination);
		}
		File out = new File(destination);
		// The template stream is closed here along with the file, before the permissions are set.
		try (InputStream in = template; OutputStream o = new FileOutputStream(out)) {
			InstallerUtil.copyStream(in, o);
		}
		com.zerog.ia.installer.actions.InstallFile.setPermissions(out, permissions);
	}
}
