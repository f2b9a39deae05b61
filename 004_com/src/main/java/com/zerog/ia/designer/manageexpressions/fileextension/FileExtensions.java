/*
 * A single instance, created eagerly and shared across the designer; both collections are live,
 * and callers change them through these methods or the returned list.
 */
package com.zerog.ia.designer.manageexpressions.fileextension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The designer's register of expressions (rules) edited in their dashboards since they were
 * loaded: a rule dashboard marks a rule here before it hands the edit on. It also holds the file
 * extension entries of the open project, which the file extension table shows.
 */
public class FileExtensions {
	private static final FileExtensions instance = new FileExtensions();
	/**
	 * A set, so marking the same rule twice keeps one entry.
	 */
	private final Set dirtyRules = new HashSet();
	private final ArrayList<FileExtensionEntry> fileExtensionEntries = new ArrayList<FileExtensionEntry>();

	public static FileExtensions getInstance() {
		return instance;
	}

	public void setRuleDirty(Object rule) {
		dirtyRules.add(rule);
	}

	public ArrayList<FileExtensionEntry> getFileExtensionEntries() {
		// Returns the list itself, so edits by the caller change what the table shows.
		return fileExtensionEntries;
	}
}
