package com.apple.mrj.macos.toolbox;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mac OS classic toolbox's file specification, which only the Mac OS 9 Java
 * runtime had. A file's volume is the file store it lies on (the nearest existing folder's), and
 * its volume reference number counts the stores in the order this process meets them.
 */
public class FSSpec {
	private static final List<FileStore> volumes = new ArrayList<FileStore>();

	private final short vRefNum;
	private final String name;

	public FSSpec(File file) {
		File existing = file.getAbsoluteFile();
		while (existing != null && !existing.exists())
			existing = existing.getParentFile();
		FileStore store = null;
		try {
			if (existing != null)
				store = Files.getFileStore(existing.toPath());
		} catch (IOException e) {
			// no volume: reference number 0
		}
		vRefNum = store == null ? 0 : refNumOf(store);
		name = file.getName().length() > 0 || store == null ? file.getName() : store.name();
	}

	private static synchronized short refNumOf(FileStore store) {
		if (!volumes.contains(store))
			volumes.add(store);
		// Numbers here count up from 1 in the order stores are first met, unlike classic Mac OS,
		// which gives mounted volumes negative reference numbers.
		return (short) (volumes.indexOf(store) + 1);
	}

	/** The volume with the reference number, or null. */
	public static synchronized FileStore getVolume(short vRefNum) {
		return vRefNum > 0 && vRefNum <= volumes.size() ? volumes.get(vRefNum - 1) : null;
	}

	public short getVRefNum() {
		return vRefNum;
	}

	public String getName() {
		return name;
	}
}
