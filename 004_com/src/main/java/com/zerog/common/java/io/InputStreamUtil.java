/*
 * Reads a stream to its end into memory and decodes it as one string.
 */
package com.zerog.common.java.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading whole streams.
 */
public class InputStreamUtil {

	/** The rest of the stream as text in the platform's encoding; the stream is closed. */
	public static String getStringFromStream(InputStream in) throws IOException {
		// The try-with-resources block also closes the stream when transferTo throws, so a failed
		// read does not leave it open.
		try (InputStream stream = in) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			stream.transferTo(text);
			return text.toString();
		}
	}
}
