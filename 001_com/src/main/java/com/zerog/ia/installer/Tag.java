/*
 * Pairs a renamable name with a fixed Vector of pieces; callers fill that Vector through its
 * getter, and toString shows the name.
 */
package com.zerog.ia.installer;

import java.util.Vector;

/** A tag of a project, and the pieces it is given to. */
public class Tag {
	private String name;
	private final Vector taggedPieces = new Vector();

	public Tag(String name) { this.name = name; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Vector getTaggedPieces() { return taggedPieces; }

	public String toString() { return name; }
}
