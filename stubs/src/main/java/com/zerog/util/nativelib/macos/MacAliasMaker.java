package com.zerog.util.nativelib.macos;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the installer's Mac OS native that makes Finder aliases. An alias is made as a
 * symbolic link, the file system's own form of one.
 */
public class MacAliasMaker {
	public static void createAlias(File alias, File target) throws IOException {
		Files.createSymbolicLink(alias.toPath(), target.getAbsoluteFile().toPath());
	}
}
