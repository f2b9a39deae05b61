/*
 * Offers a static munge from any string to an ASCII Java identifier, plus a per-instance table of
 * reference names flagged true or false that purgeMarks empties.
 */
package com.zerog.ia.installer;

import java.util.Hashtable;

/**
 * Names of the objects of one install script: munge turns a visual name into a name that Java
 * and the file systems accept, and the marks record which reference names a script writer has
 * already written.
 */
public class NameManager {

	private final Hashtable marks = new Hashtable();

	/**
	 * Replaces each character that can't stand in a Java identifier with '_', and puts '_' in
	 * front of a name that can't start one; "My Product" becomes "My_Product".
	 */
	public static String munge(String name) {
		// Null and empty names both become a lone underscore.
		if (name == null || name.length() == 0) {
			return "_";
		}
		StringBuffer munged = new StringBuffer(name.length() + 1);
		// For example, "3D" starts with a digit, so it becomes "_3D".
		if (!Character.isJavaIdentifierStart(name.charAt(0))) {
			munged.append('_');
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The c < 128 test also replaces non-ASCII letters that Java identifiers allow, so "é"
			// becomes "_".
			munged.append(Character.isJavaIdentifierPart(c) && c < 128 ? c : '_');
		}
		return munged.toString();
	}

	public void purgeMarks() {
		marks.clear();
	}

	public boolean isMarked(String referenceName) {
		// Names never marked and names marked false both read as unmarked.
		return Boolean.TRUE.equals(marks.get(referenceName));
	}

	public void mark(String referenceName, boolean marked) {
		marks.put(referenceName, Boolean.valueOf(marked));
	}
}
