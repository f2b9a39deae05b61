/*
 * Keeps each string once through a map from the string to its first index, while a list keeps the
 * strings in index order. addString counts every call as a reference, so adding a, b, a returns 0,
 * 1, 0 with 3 references and 2 strings, and getString(1) then gives a.
 */
package ObnoTec.xlsxwriter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The strings of a workbook, each kept once. Strings are added with an index from 0, as cells
 * refer to them in the package, and looked up by position from 1.
 */
public class SharedStringTable {
	private final ArrayList<String> strings = new ArrayList<>();
	private final HashMap<String, Integer> index = new HashMap<>();
	private int references = 0;

	/**
	 * Adds a reference to a string and returns its index from 0; a string already in the table
	 * keeps its index.
	 */
	public int addString(String s) {
		references++;
		Integer i = index.get(s);
		if (i == null) {
			i = strings.size();
			strings.add(s);
			index.put(s, i);
		}
		return i;
	}

	/** Appends a string read from a package, even if it is there already, so indexes match. */
	protected void appendRead(String s) {
		strings.add(s);
		// A repeated string from a package keeps its first index in the map, so addString returns
		// that one.
		index.putIfAbsent(s, strings.size() - 1);
	}

	/**
	 * Returns the string at a position from 1.
	 *
	 * @throws IndexOutOfBoundsException for a position out of range
	 */
	public Object getString(int position) {
		return strings.get(position - 1);
	}

	/** The number of distinct strings. */
	public int getStringCount() {
		return strings.size();
	}

	/** The number of references added with {@link #addString(String)}. */
	public int getReferenceCount() {
		return references;
	}
}
