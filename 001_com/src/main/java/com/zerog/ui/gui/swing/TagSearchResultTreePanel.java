/*
 * Fills the shared tree from a TagSearchResult. The first two entries of each match become a
 * two-level path, so matches in the same part share one branch.
 */
package com.zerog.ui.gui.swing;

import com.zerog.ia.installer.TagSearchResult;

/** The results of a tag search: part of the project, then the pieces carrying the tag. */
public class TagSearchResultTreePanel extends SearchResultTreePanel {
	public TagSearchResultTreePanel(TagSearchResult result) {
		setup(result);
	}

	public void setup(TagSearchResult result) {
		// The nodes are dropped without a model event; showPaths reloads afterward. A null result
		// yields an empty tree.
		root.removeAllChildren();
		if (result != null)
			for (Object[] match : result.getMatches())
				addPath(match[0], match[1]);
		showPaths();
	}
}
