/*
 * Keeps two pattern lists, never null because the setters swap null for an empty list, and renders
 * them for display.
 */
package com.zerog.ia.installer;

import java.util.Vector;

/** File name patterns that a file action works on (include) and leaves alone (exclude). */
public class SimplePatternMatcher {
	private Vector includePatterns = new Vector();
	private Vector excludePatterns = new Vector();

	public Vector getIncludePatterns() { return includePatterns; }
	public void setIncludePatterns(Vector v) { includePatterns = v == null ? new Vector() : v; }
	public Vector getExcludePatterns() { return excludePatterns; }
	public void setExcludePatterns(Vector v) { excludePatterns = v == null ? new Vector() : v; }

	/** The patterns as an HTML line for the designer: the included ones, then the excluded ones. */
	public String toDisplayString() {
		StringBuilder s = new StringBuilder("<html>");
		// The join needs CharSequence elements. Include [*.jar, *.zip] with exclude [*.txt] gives
		// <html>*.jar, *.zip <i>except</i> *.txt</html>, and with no includes the leading space is
		// dropped.
		s.append(String.join(", ", includePatterns));
		if (!excludePatterns.isEmpty())
			s.append(includePatterns.isEmpty() ? "" : " ").append("<i>except</i> ").append(String.join(", ", excludePatterns));
		return s.append("</html>").toString();
	}
}
