/*
 * Adds to TagSearchResultOptions two more part flags, starting true like the inherited eight, and
 * three matching switches, each with an is/set pair.
 */
package com.zerog.ia.installer;

/**
 * Where a variable search looks (the parts a tag search has, the install sets and the project's
 * other settings) and how it matches: ignoring case, a part of a name, and, with var-or-string,
 * only references written as $NAME$ instead of the name anywhere in a text.
 */
public class VariableSearchFilterOptions extends TagSearchResultOptions {
	private boolean otherDesignerElements = true;
	private boolean installSets = true;
	/**
	 * The matching switches start false, so a new object matches whole names, case-sensitively,
	 * anywhere in a text; each setter stores only its own flag and clears none of the others.
	 */
	private boolean ignoreCase;
	private boolean partialSearch;
	private boolean varOrStringSearch;

	public boolean isShouldDisplayOtherDesignerElementResults() { return otherDesignerElements; }
	public void setShouldDisplayOtherDesignerElementResults(boolean b) { otherDesignerElements = b; }
	public boolean isShouldDisplayInstallSetResults() { return installSets; }
	public void setShouldDisplayInstallSetResults(boolean b) { installSets = b; }
	public boolean isIgnoreCase() { return ignoreCase; }
	public void setIgnoreCase(boolean b) { ignoreCase = b; }
	public boolean isPartialSearch() { return partialSearch; }
	public void setPartialSearch(boolean b) { partialSearch = b; }
	public boolean isVarOrStringSearch() { return varOrStringSearch; }
	public void setVarOrStringSearch(boolean b) { varOrStringSearch = b; }
}
