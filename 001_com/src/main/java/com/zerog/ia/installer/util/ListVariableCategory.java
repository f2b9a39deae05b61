/*
 * Holds one category's fixed id and display name, plus a list of two-element string arrays that
 * callers fill through getChildren.
 */
package com.zerog.ia.installer.util;

import java.util.ArrayList;

/**
 * One group of the project's variables as the designer lists them: an id, a name and the
 * variables, each a pair {name, help text}.
 */
public class ListVariableCategory {
	private final int categoryID;
	private final String name;
	/**
	 * Each entry is {variable name, help text}. getChildren hands out this live list, so adding
	 * through it changes the category itself.
	 */
	private final ArrayList<String[]> children = new ArrayList<String[]>();

	public ListVariableCategory(int categoryID, String name) {
		this.categoryID = categoryID;
		this.name = name;
	}

	public int getCategoryID() { return categoryID; }
	public String getName() { return name; }
	public ArrayList<String[]> getChildren() { return children; }
}
