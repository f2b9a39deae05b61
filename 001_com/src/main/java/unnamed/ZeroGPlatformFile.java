/*
 * Reinterprets a name whose chars each hold one byte: ISO-8859-1 recovers those bytes, which are
 * then decoded as Mac Roman.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** File names as the platform's file dialogs hand them over. */
public class ZeroGPlatformFile {
	/**
	 * The classic Mac OS file dialog hands over names in the Mac Roman encoding, one byte a
	 * character; this reads them as such.
	 */
	public static String convertName(String name) {
		// A null name passes through as null.
		if (name == null) {
			return null;
		}
		return new String(name.getBytes(StandardCharsets.ISO_8859_1), Charset.forName("x-MacRoman"));
	}
}
