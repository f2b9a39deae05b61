/*
 * A ZipOutputStream that normalises entry names and skips any name already written, so addStream
 * may be called with the same name more than once.
 */
package unnamed;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * The output stream of an installer archive, with the rule for names inside it.
 */
public class ZeroGZipOutputStream extends ZipOutputStream {
	/** The names written so far: a name already written (two pieces' archives hold the same class) is not written again. */
	private final java.util.Set names = new java.util.HashSet();

	public ZeroGZipOutputStream(OutputStream out) {
		super(out);
	}

	/** Adds the stream's bytes as the entry name; method is ZipEntry.DEFLATED (8) or STORED (0). */
	public void addStream(String name, java.io.InputStream in, int method) throws java.io.IOException {
		// The set holds normalised names, so a\b and /a/b count as the same entry; a skipped call
		// leaves the input stream unread.
		if (!names.add(makeNameZipCompatible2(name))) {
			return;
		}
		putNextEntry(new java.util.zip.ZipEntry(makeNameZipCompatible2(name)));
		byte[] buffer = new byte[8192];
		// The input stream is never closed here, so the caller must close it.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			write(buffer, 0, n);
		}
		closeEntry();
	}

	/** A name as an archive entry: forward slashes, none leading, no doubled ones. */
	public static String makeNameZipCompatible2(String name) {
		String n = name.replace('\\', '/');
		// Each pass drops one slash of the first pair, so a///b becomes a//b and then a/b.
		while (n.indexOf("//") >= 0) {
			n = n.substring(0, n.indexOf("//")) + n.substring(n.indexOf("//") + 1);
		}
		// Leading slashes go after doubles are collapsed, so //x ends up as x.
		while (n.startsWith("/")) {
			n = n.substring(1);
		}
		return n;
	}
}
