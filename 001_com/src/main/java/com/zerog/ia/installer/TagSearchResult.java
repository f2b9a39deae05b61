/*
 * Collects the matches for one tag in a list the caller fills through its getter; the total is
 * just that list's size.
 */
package com.zerog.ia.installer;

import java.util.ArrayList;
import java.util.List;

/** The pieces a tag search found, each as {part of the project, piece}. */
public class TagSearchResult {
	private final Tag tag;
	private final List<Object[]> matches = new ArrayList<>();

	public TagSearchResult(Tag tag) { this.tag = tag; }

	public Tag getTag() { return tag; }
	public List<Object[]> getMatches() { return matches; }
	public int getTotalMatches() { return matches.size(); }
}
