/*
 * Reads, checks and writes the 128-byte MacBinary header. isMacBinary validates a header through
 * its stored CRC, and every method that changes header bytes calls setCrc afterwards so the result
 * still validates. setFileName checks a file and renames it in place, while writeMacBinary builds
 * a new file from a stub's header and resource fork around new data. Lengths are big-endian ints
 * read and written with readInt and writeInt.
 */
package com.zerog.util.nativelib.macos;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * MacBinary II files: a 128-byte header (name, type, creator, fork lengths, CRC-16 of the first
 * 124 bytes), then the data fork and the resource fork, each padded to a multiple of 128 bytes.
 */
public class MB2Utils {

	private static final int HEADER = 128;

	/**
	 * Renames the file stored in a MacBinary file (at most 63 characters of the name are kept).
	 */
	public static void setMacBinaryName(File macBinary, String name) throws IOException {
		RandomAccessFile file = new RandomAccessFile(macBinary, "rw");
		try {
			byte[] header = new byte[HEADER];
			file.readFully(header);
			if (!isMacBinary(header)) {
				throw new IOException(macBinary + " is not a MacBinary file");
			}
			// Characters outside ISO-8859-1 become '?' bytes. An empty name stores length 0, which
			// isMacBinary does not accept afterwards.
			byte[] nameBytes = name.getBytes("ISO-8859-1");
			int length = Math.min(nameBytes.length, 63);
			// Clears the whole name field, bytes 1 to 64, so no tail of a longer old name
			// survives.
			for (int i = 1; i < 65; i++) {
				header[i] = 0;
			}
			header[1] = (byte) length;
			System.arraycopy(nameBytes, 0, header, 2, length);
			// The name lies inside the first 124 bytes that the CRC covers, so the CRC must be
			// redone before the header is written.
			setCrc(header);
			file.seek(0);
			file.write(header);
		} finally {
			file.close();
		}
	}

	/**
	 * Names the file on Mac OS; a file that is not MacBinary keeps its host name.
	 */
	public static void setFileName(File file, String name) throws IOException {
		byte[] header = new byte[HEADER];
		DataInputStream in = new DataInputStream(new java.io.FileInputStream(file));
		try {
			// Files shorter than a header are left alone. The input stream is closed before
			// setMacBinaryName reopens the file for writing.
			if (file.length() < HEADER) {
				return;
			}
			in.readFully(header);
		} finally {
			in.close();
		}
		if (isMacBinary(header)) {
			setMacBinaryName(file, name);
		}
	}

	/**
	 * Lets the file be run as a program.
	 */
	public static void prepareForLaunch(File file) throws IOException {
		// ownerOnly false sets the execute permission for everyone, not just the owner.
		if (!file.setExecutable(true, false)) {
			throw new IOException("Couldn't make " + file + " executable");
		}
	}

	/**
	 * Writes a MacBinary file whose header and resource fork come from the MacBinary stub and
	 * whose data fork is the dataLength bytes of data.
	 */
	public static void writeMacBinary(InputStream stub, InputStream data, int dataLength, OutputStream target) throws IOException {
		DataInputStream stubIn = new DataInputStream(stub);
		byte[] header = new byte[HEADER];
		stubIn.readFully(header);
		if (!isMacBinary(header)) {
			throw new IOException("The stub is not a MacBinary file");
		}
		// Offsets 83 and 87 hold the data and resource fork lengths. The stub's data fork is
		// skipped together with its padding, and its resource fork is kept.
		int stubDataLength = readInt(header, 83);
		int resourceLength = readInt(header, 87);
		stubIn.skipBytes(padded(stubDataLength));
		byte[] resource = new byte[resourceLength];
		stubIn.readFully(resource);
		writeInt(header, 83, dataLength);
		setCrc(header);
		target.write(header);
		byte[] buffer = new byte[65536];
		int left = dataLength;
		// Copies in 64 KB chunks and never asks for more than is left, so bytes in data beyond
		// dataLength are not read.
		while (left > 0) {
			int read = data.read(buffer, 0, Math.min(buffer.length, left));
			if (read < 0) {
				throw new IOException("The data fork ended early");
			}
			target.write(buffer, 0, read);
			left -= read;
		}
		// For example, a dataLength of 300 pads to 384, so 84 zero bytes follow; a length that is
		// already a multiple of 128 adds none.
		target.write(new byte[padded(dataLength) - dataLength]);
		target.write(resource);
		target.write(new byte[padded(resourceLength) - resourceLength]);
		target.flush();
		// All three streams are closed here, so callers must not use them again.
		target.close();
		stubIn.close();
		data.close();
	}

	static boolean isMacBinary(byte[] header) {
		// Byte 0 and byte 74 must be zero, and the name length must be 1 to 63.
		return header[0] == 0 && header[74] == 0 && header[1] > 0 && header[1] <= 63
			&& ((header[124] & 0xff) << 8 | (header[125] & 0xff)) == crc(header);
	}

	private static int padded(int length) {
		// Rounds up to a multiple of 128: 0 stays 0, 1 and 128 both give 128, and 129 gives 256.
		return (length + HEADER - 1) / HEADER * HEADER;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}

	private static void writeInt(byte[] b, int at, int value) {
		b[at] = (byte) (value >> 24);
		b[at + 1] = (byte) (value >> 16);
		b[at + 2] = (byte) (value >> 8);
		b[at + 3] = (byte) value;
	}

	private static void setCrc(byte[] header) {
		int crc = crc(header);
		header[124] = (byte) (crc >> 8);
		header[125] = (byte) crc;
	}

	/**
	 * CRC-16/CCITT (polynomial 0x1021, start 0) of the first 124 header bytes.
	 */
	private static int crc(byte[] header) {
		int crc = 0;
		for (int i = 0; i < 124; i++) {
			// Bits above the low 16 never feed back into them, so masking once at the end gives
			// the same result as masking at every step.
			crc ^= (header[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}
}
