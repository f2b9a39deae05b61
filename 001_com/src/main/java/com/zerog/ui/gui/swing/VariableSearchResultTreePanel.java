/*
 * Fills the shared tree from a VariableSearchResult in three levels: match[0], then match[1], then
 * a leaf that joins match[2] and match[3] as "name: text".
 */
package com.zerog.ui.gui.swing;

import com.zerog.ia.installer.VariableSearchResult;

import java.awt.Frame;

/** The results of a variable search: part of the project, piece, then each property with its text. */
public class VariableSearchResultTreePanel extends SearchResultTreePanel {
	public Frame frame;

	public VariableSearchResultTreePanel(VariableSearchResult result) {
		setup(result);
	}

	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	public void setup(VariableSearchResult result) {
		root.removeAllChildren();
		if (result != null)
			for (Object[] match : result.getMatches())
				addPath(match[0], match[1], match[2] + ": " + match[3]);
		showPaths();
	}
}
