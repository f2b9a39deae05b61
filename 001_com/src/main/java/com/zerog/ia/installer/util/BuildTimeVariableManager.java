/*
 * Process-wide store of build-time variable values. setDataToVariableManager rebuilds the
 * name-to-value table from atoms, and substitute rewrites text with that table. Both methods lock
 * the single instance.
 */
package com.zerog.ia.installer.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the values of the project's build-time variables for the build: the build-time
 * variables editor hands it the project's atoms, the build substitutes $NAME$ with them.
 */
public class BuildTimeVariableManager {
	private static final BuildTimeVariableManager instance = new BuildTimeVariableManager();
	private Hashtable values = new Hashtable();

	public static BuildTimeVariableManager getInstance() {
		return instance;
	}

	/** The name as the manager keeps it: trimmed, without its $ delimiters; null stays null. */
	public String getCorrectedKey(String key) {
		return key == null ? null : VariableManager.stripDelimiters(key.trim());
	}

	/** Replaces the values by those of the atoms. */
	public synchronized void setDataToVariableManager(Vector atoms) {
		// The new table is filled first and then swapped in whole. Atoms with a null or empty name
		// or a null value are skipped, and for a repeated name the later atom wins.
		Hashtable table = new Hashtable();
		for (int i = 0; atoms != null && i < atoms.size(); i++) {
			BuildTimeVariableAtom atom = (BuildTimeVariableAtom) atoms.elementAt(i);
			String name = getCorrectedKey(atom.getKey());
			if (name != null && name.length() > 0 && atom.getValue() != null)
				table.put(name, atom.getValue());
		}
		values = table;
	}

	/** The text with each $NAME$ of a build-time variable replaced by its value; null stays null. */
	public synchronized String substitute(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder();
		int from = 0;
		// Example with A=x: a$A$b gives axb. With an unknown name, $B$A$ gives $Bx, because the
		// closing $ of B is kept as the opening $ of the next name. A $ with no partner is copied
		// as is.
		for (int start = text.indexOf('$'); start >= 0; start = text.indexOf('$', from)) {
			int end = text.indexOf('$', start + 1);
			if (end < 0)
				break;
			Object value = values.get(text.substring(start + 1, end));
			if (value == null) {
				out.append(text, from, end);
				from = end;
			} else {
				out.append(text, from, start).append(value);
				from = end + 1;
			}
		}
		return out.append(text.substring(from)).toString();
	}
}
