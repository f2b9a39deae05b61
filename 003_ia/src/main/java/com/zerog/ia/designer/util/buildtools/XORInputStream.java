package com.zerog.ia.designer.util.buildtools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>XORInputStream</code> allows data to be decrypted as it is read.
 * The XOR key which was used to encrypt the data is specified at construction
 * time. If available, the XOR'ed data is unencrypted as it passes through the underlying InputStream.
 */

public class XORInputStream extends FilterInputStream {

	/**
	 * Applied to every byte read, so it must be the same single byte used when the data was
	 * written.
	 */
	private final byte xorKey;

	/**
	 * @param in
	 * @param key - should be the same key used to encrypt the XOR'ed data
	 */
	public XORInputStream(InputStream in, byte key) {
		super(in);
		xorKey = key;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		// Only real data bytes are XOR'ed; the end-of-stream marker -1 is passed through
		// unchanged.
		int next = in.read();
		if (next != -1) {
			// XOR with the key and return
			return (next ^ (xorKey & 0xFF));
		}
		else {
			return -1;
		}
	}	

	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[])
	 */
	public int read(byte b[]) throws IOException {
		// Delegates so that whole-array reads also go through the XOR path below.
		return read(b, 0, b.length);
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte b[], int off, int len) throws IOException {
		// Reads into a temporary buffer, then copies only the nRead decoded bytes into b at off.
		// At end of stream, b is left untouched and -1 is returned.
		byte[] newArray = new byte[len];
		int nRead = in.read(newArray, 0, newArray.length);
		if (nRead != -1) {
			for (int i = 0; i < nRead; i++) {
				// XOR with the key
				newArray[i] = (byte) (newArray[i] ^ xorKey);
			}
			System.arraycopy(newArray, 0, b, off, nRead);
		}
		return nRead;
	}
}
