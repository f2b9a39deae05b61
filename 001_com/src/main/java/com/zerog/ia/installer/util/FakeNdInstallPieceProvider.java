/*
 * Feeds FakeNdTree an InstallPiece hierarchy through first-root, first-child and next-sibling
 * calls. It gives one column of visual names, with every node unselected.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

import java.util.Vector;

/**
 * Hands a FakeNdTree its rows: the pieces given are the roots, each with its visual children
 * below it, one column of names.
 */
public class FakeNdInstallPieceProvider {
	public Vector nodes;

	public FakeNdInstallPieceProvider(Vector pieces) {
		nodes = pieces;
	}

	public int getColCount() {
		return 1;
	}

	/**
	 * Fixed width of 200 for the single column; the column argument is ignored.
	 */
	public int getColWidth(int column) {
		return 200;
	}

	public Object getFirstRootNode() {
		return nodes == null || nodes.size() == 0 ? null : nodes.elementAt(0);
	}

	public Object getFirstChildOfNode(Object node) {
		InstallPiece piece = (InstallPiece) node;
		return piece.getNumberVisualChildren() > 0 ? piece.getVisualChildAt(0) : null;
	}

	/**
	 * A node found in nodes (by equals) is a root and steps to the next root. Any other node steps
	 * through its visual parent, which must not be null.
	 */
	public Object getNextSiblingOfNode(Object node) {
		int i = nodes.indexOf(node);
		if (i >= 0) {
			return i + 1 < nodes.size() ? nodes.elementAt(i + 1) : null;
		}
		InstallPiece parent = ((InstallPiece) node).getVisualParent();
		int j = parent.getIndexOfVisualChild((InstallPiece) node);
		return j + 1 < parent.getNumberVisualChildren() ? parent.getVisualChildAt(j + 1) : null;
	}

	public String getNodeText(Object node, int column) {
		return column == 0 ? ((InstallPiece) node).getVisualName() : "";
	}

	public boolean getNodeSelected(Object node) {
		return false;
	}
}
