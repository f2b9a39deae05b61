/*
 * Accumulates the matches for one variable through addMatch, keeping each match's count and a
 * running total.
 */
package com.zerog.ia.installer;

import java.util.ArrayList;
import java.util.List;

/**
 * What a variable search (or replace) found: for each text property that names the variable,
 * {part of the project, piece, property, its text, how many times}.
 */
public class VariableSearchResult {
	private final String variableName;
	private final List<Object[]> matches = new ArrayList<>();
	private int totalMatches;

	public VariableSearchResult(String variableName) { this.variableName = variableName; }

	public String getVariableName() { return variableName; }
	public List<Object[]> getMatches() { return matches; }
	public int getTotalMatches() { return totalMatches; }

	public void addMatch(String part, Object piece, String property, String text, int count) {
		matches.add(new Object[] { part, piece, property, text, count });
		// The total sums counts, not rows: matches with counts 3 and 1 give getTotalMatches 4
		// while getMatches holds 2 entries, and entries added straight to that list are left out
		// of the total.
		totalMatches += count;
	}
}
