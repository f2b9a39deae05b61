/*
 * Turns the Base64 text made by LogOutputBuffer.getContent back into a DataInputStream over the
 * decoded bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Base64;

/**
 * Reads back, at uninstall, what custom code wrote to its install log (see LogOutputBuffer).
 */
public class LogInputReader extends DataInputStream {
	public LogInputReader(String content) {
		// Surrounding whitespace is trimmed first. Null or blank text gives an empty stream, and
		// malformed Base64 makes the Base64 decoder throw IllegalArgumentException.
		super(new ByteArrayInputStream(content == null || content.trim().equals("") ? new byte[0] : Base64.getDecoder().decode(content.trim())));
	}
}
