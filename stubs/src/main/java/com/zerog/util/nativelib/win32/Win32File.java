package com.zerog.util.nativelib.win32;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the installer's Windows native file queries: the free space and kind of a drive,
 * answered through the JDK (every drive counts as fixed, type 3; 4 would be a network drive).
 */
public class Win32File {
	public static int getDriveType(String path) {
		return 3;
	}

	public static long getFreeSpace(String path) throws IOException {
		File f = new File(path);
		if (!f.exists()) {
			throw new IOException("no such drive: " + path);
		}
		return f.getUsableSpace();
	}
}
