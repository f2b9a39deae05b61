/*
 * readAll copies the stream into memory in 8192-byte reads until read reports the end, and
 * readFully is the same call under another name.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads streams whole.
 */
public class StreamUtil {
	/** Every byte left in the stream; the stream stays open. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		// toByteArray returns a new array sized to the bytes read.
		return out.toByteArray();
	}

	public static byte[] readFully(InputStream in) throws IOException {
		return readAll(in);
	}
}
