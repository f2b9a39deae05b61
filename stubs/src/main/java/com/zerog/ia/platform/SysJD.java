package com.zerog.ia.platform;

/**
 * Stand-in for the installer's native library loader of VMs that take library names without
 * their file extension: loads the library through the JDK.
 */
public class SysJD {
	public static void loadLibrary(String pathWithoutExtension) {
		if (pathWithoutExtension.indexOf('/') >= 0 || pathWithoutExtension.indexOf('\\') >= 0) {
			System.load(pathWithoutExtension + "." + (System.getProperty("os.name").startsWith("Windows") ? "dll" : "so"));
		} else {
			System.loadLibrary(pathWithoutExtension);
		}
	}
}
