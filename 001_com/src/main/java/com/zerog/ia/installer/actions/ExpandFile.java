/*
 * Extraction is inherited unchanged from ExtractZip; this subclass registers its own chooser name
 * and carries sizeOfArchive as a plain property beside the inherited counters.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * Expands one archive file (a zip or jar) of the product into the destination folder.
 */
public class ExpandFile extends ExtractZip {
	static {
		ClassInfoManager.register(ExpandFile.class, "Expand Archive File", null);
	}

	/** The size of the archive before it is expanded, read by the designer when the archive is chosen. */
	public long sizeOfArchive;

	public long getSizeOfArchive() {
		return sizeOfArchive;
	}

	public void setSizeOfArchive(long sizeOfArchive) {
		this.sizeOfArchive = sizeOfArchive;
	}
}
