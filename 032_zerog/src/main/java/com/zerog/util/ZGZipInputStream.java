/*
 * Ties a zip file's life to one entry stream: the finally block closes the ZipFile even when
 * closing the entry stream throws.
 */
package com.zerog.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * The stream of one entry of a zip file; closing it closes the zip file too.
 */
public class ZGZipInputStream extends FilterInputStream {
	private final ZipFile zipFile;

	public ZGZipInputStream(ZipFile zipFile, InputStream in) {
		super(in);
		this.zipFile = zipFile;
	}

	public void close() throws IOException {
		try {
			super.close();
		} finally {
			zipFile.close();
		}
	}
}
