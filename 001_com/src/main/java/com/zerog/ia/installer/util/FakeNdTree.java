/*
 * AWT panel that lays out its provider's nodes as indented check boxes in a GridBagLayout. It
 * turns each tick or untick into action and item events. refresh rebuilds every row by a
 * depth-first walk, so rows appear only after it is called.
 */
package com.zerog.ia.installer.util;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A tree of check boxes, one row per node of its provider, children indented under their parent.
 * Ticking a row tells the action listeners (the node is the event's source) and then the item
 * listeners (the node is the event's item); refresh() reads the rows again.
 */
public class FakeNdTree extends Panel implements ItemSelectable {
	public FakeNdInstallPieceProvider provider;
	/**
	 * Chains built by AWTEventMulticaster; each stays null while no listener of its kind is
	 * registered.
	 */
	public transient ActionListener actionListener;
	public transient ItemListener itemListener;

	public FakeNdTree() {
		setLayout(new GridBagLayout());
	}

	public void setProvider(FakeNdInstallPieceProvider provider) {
		this.provider = provider;
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	public void refresh() {
		// Old rows are dropped first; with no provider the panel is left empty.
		removeAll();
		if (provider != null) {
			int row = 0;
			for (Object node = provider.getFirstRootNode(); node != null; node = provider.getNextSiblingOfNode(node)) {
				row = addRows(node, 0, row);
			}
			// The filler sits below the last row and takes all spare weight, keeping the rows
			// packed at the top.
			GridBagConstraints filler = new GridBagConstraints();
			filler.gridy = row;
			filler.weightx = filler.weighty = 1.0;
			add(new Panel(), filler);
		}
		// validate is needed after adding and removing children, so that the new rows are laid
		// out.
		validate();
		repaint();
	}

	private int addRows(final Object node, int depth, int row) {
		final Checkbox box = new Checkbox(provider.getNodeText(node, 0), provider.getNodeSelected(node));
		box.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The listener fields are read when the event happens, so listeners added after
				// refresh are still told.
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, box.getLabel()));
				}
				if (itemListener != null) {
					itemListener.itemStateChanged(new ItemEvent(FakeNdTree.this, ItemEvent.ITEM_STATE_CHANGED, node, e.getStateChange()));
				}
			}
		});
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row++;
		c.anchor = GridBagConstraints.WEST;
		// The indent grows 16 pixels per level from 4, so depth 2 gives a 36-pixel left inset.
		c.insets = new Insets(0, 4 + 16 * depth, 0, 0);
		add(box, c);
		// Children are added right after their parent, each taking the next row. The returned row
		// is the first free one.
		for (Object child = provider.getFirstChildOfNode(node); child != null; child = provider.getNextSiblingOfNode(child)) {
			row = addRows(child, depth + 1, row);
		}
		return row;
	}
}
