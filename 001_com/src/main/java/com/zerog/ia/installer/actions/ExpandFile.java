package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * Expands one archive file (a zip or jar) of the product into the destination folder.
 */
public class ExpandFile extends ExtractZip {
	static {
		ClassInfoManager.register(ExpandFile.class, "Expand Archive File", null);
	}

	/** The size of the archive before it is expanded. */
	public long getSizeOfArchive() {
		return getSizeSelf();
	}
}
