/*
 * Builds a Swing tree of result paths under a hidden root. Subclasses clear the root, call addPath
 * once per match, then call showPaths to refresh the model and open every branch. The root, model
 * and tree are public and shared with those subclasses.
 */
package com.zerog.ui.gui.swing;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** A tree of search results: a branch for each part of the project, the pieces found under it. */
public class SearchResultTreePanel extends JPanel {
	public final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	public final DefaultTreeModel model = new DefaultTreeModel(root);
	public final JTree tree = new JTree(model);

	public SearchResultTreePanel() {
		super(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * removeAllChildren alone does not notify the tree. reload makes the model fire the change so
	 * the view empties.
	 */
	public void deleteAllNodes() {
		root.removeAllChildren();
		model.reload();
	}

	/** Adds the path of node names below the root, reusing the branches already there. */
	public void addPath(Object... names) {
		// Walks down one level per name. It reuses a child whose user object is the same instance
		// or an equal String, and otherwise appends a new child. For example, addPath("Files","a")
		// then addPath("Files","b") gives one Files branch with two children. Equal but distinct
		// non-String objects get separate branches, and no names adds nothing.
		DefaultMutableTreeNode node = root;
		for (Object name : names) {
			DefaultMutableTreeNode child = null;
			for (Enumeration e = node.children(); e.hasMoreElements() && child == null;) {
				DefaultMutableTreeNode c = (DefaultMutableTreeNode) e.nextElement();
				if (c.getUserObject() == name || (c.getUserObject() instanceof String && c.getUserObject().equals(name)))
					child = c;
			}
			if (child == null) {
				child = new DefaultMutableTreeNode(name);
				node.add(child);
			}
			node = child;
		}
	}

	/** Shows the paths added, every branch open. */
	public void showPaths() {
		// The loop rereads getRowCount, which grows as rows expand, so rows revealed by expandRow
		// are expanded in turn.
		model.reload();
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}
}
