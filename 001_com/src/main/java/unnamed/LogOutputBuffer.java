/*
 * Collects DataOutput writes in memory and returns them as one Base64 string, the form
 * LogInputReader reads back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Base64;

/**
 * What custom code writes to its install log (DataOutput), kept so that it fits on one line of the
 * install log: the bytes in Base64.
 */
public class LogOutputBuffer extends DataOutputStream {
	public LogOutputBuffer() {
		super(new ByteArrayOutputStream());
	}

	public String getContent() {
		// The cast holds because the constructor always wraps a ByteArrayOutputStream. Each call
		// encodes everything written so far, and the basic encoder adds no line breaks.
		return Base64.getEncoder().encodeToString(((ByteArrayOutputStream) out).toByteArray());
	}
}
