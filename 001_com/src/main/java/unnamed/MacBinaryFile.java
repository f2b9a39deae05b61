/*
 * Parses a whole MacBinary stream in the constructor, reading the header, then the data fork, its
 * padding and the resource fork, in that order. It keeps the forks in memory for
 * MacBinaryExtractor. The stream is not closed, and any padding after the resource fork is left
 * unread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file in MacBinary form: a 128-byte header (the file's name, type and the lengths of its
 * forks) followed by the data fork and the resource fork, each padded to 128 bytes.
 */
public class MacBinaryFile {
	private final String name;
	private final byte[] header = new byte[128];
	private final byte[] dataFork;
	private final byte[] resourceFork;

	/** Reads the stream; name, when given, replaces the name the header holds. */
	public MacBinaryFile(InputStream in, String name) throws IOException {
		DataInputStream din = new DataInputStream(in);
		din.readFully(header);
		// Fork lengths are big-endian 32-bit values at header offsets 83 and 87, so readInt may
		// only run once readFully has filled the header.
		int dataLength = readInt(83);
		int resourceLength = readInt(87);
		dataFork = new byte[dataLength];
		din.readFully(dataFork);
		// Skips the data fork's padding up to the next 128-byte boundary. For 300 bytes, 300 % 128
		// = 44, so 84 are skipped; for a multiple of 128, (128 - 0) % 128 = 0.
		din.skipBytes((128 - dataLength % 128) % 128);
		resourceFork = new byte[resourceLength];
		din.readFully(resourceFork);
		// The header name is a Pascal string: byte 1 holds its length, masked to 0-255, and the
		// characters start at byte 2, read as ISO-8859-1.
		this.name = name != null ? name : new String(header, 2, header[1] & 0xff, "ISO-8859-1");
	}

	private int readInt(int offset) {
		return ((header[offset] & 0xff) << 24) | ((header[offset + 1] & 0xff) << 16)
				| ((header[offset + 2] & 0xff) << 8) | (header[offset + 3] & 0xff);
	}

	public String getName() {
		return name;
	}

	public byte[] getDataFork() {
		return dataFork;
	}

	public byte[] getResourceFork() {
		return resourceFork;
	}
}
