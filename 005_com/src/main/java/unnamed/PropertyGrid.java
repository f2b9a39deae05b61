/*
 * Shows PropertyCategory trees as rows in a GridBagLayout, with labels in column 0 and editors in
 * column 1. Categories are only collected by addProperty; nothing is drawn until refresh rebuilds
 * every row from scratch. addRows walks each category depth-first, giving every title and item the
 * next row number and indenting the label by nesting depth. An empty label placed after the last
 * row takes all the spare vertical space, which keeps the rows packed at the top.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A property sheet: categories of labelled editors, one row each, laid out in two columns.
 */
public class PropertyGrid extends JPanel {

	private final List<PropertyCategory> categories = new ArrayList<PropertyCategory>();

	public PropertyGrid() {
		super(new GridBagLayout());
	}

	public void addProperty(PropertyCategory category) {
		categories.add(category);
	}

	/** Keeps the categories in the order they were added; their rows keep theirs too. */
	public void sortItems() {
	}

	/** Lays out the rows of every category again. */
	public void refresh() {
		// Clearing first lets refresh be called again after items change without leaving duplicate
		// components; an editor component is simply re-added in its new cell.
		removeAll();
		int row = 0;
		for (PropertyCategory category : categories) {
			row = addRows(category, row, 0);
		}
		GridBagConstraints filler = new GridBagConstraints();
		filler.gridy = row;
		filler.weighty = 1.0;
		add(new JLabel(), filler);
		revalidate();
		repaint();
	}

	/**
	 * Returns the next free row. For example, a category at row 0 holding two items and a
	 * subcategory with one item uses rows 0 to 4 and returns 5. Nested titles are indented one
	 * level deeper than their parent's items' labels.
	 */
	private int addRows(PropertyCategory category, int row, int depth) {
		JLabel title = new JLabel(category.getLabel());
		title.setFont(title.getFont().deriveFont(java.awt.Font.BOLD));
		title.setForeground(Color.WHITE);
		// A category may carry its own editor, shown beside its title.
		add(title, constraints(0, row, category.getComponent() == null ? 2 : 1, depth));
		if (category.getComponent() != null) {
			GridBagConstraints c = constraints(1, row, 1, 0);
			c.weightx = 1.0;
			add(category.getComponent(), c);
		}
		row++;
		for (PropertyItem item : category.getChildren()) {
			if (item instanceof PropertyCategory) {
				row = addRows((PropertyCategory) item, row, depth + 1);
				continue;
			}
			JLabel label = new JLabel(item.getLabel());
			label.setForeground(Color.WHITE);
			add(label, constraints(0, row, 1, depth + 1));
			if (item.getComponent() != null) {
				GridBagConstraints c = constraints(1, row, 1, 0);
				c.weightx = 1.0;
				add(item.getComponent(), c);
			}
			row++;
		}
		return row;
	}

	private static GridBagConstraints constraints(int x, int y, int width, int depth) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		// The left inset grows by 12 pixels per depth level: depth 0 gives 4, depth 2 gives 28.
		// Editors are always placed with depth 0, so only the labels shift.
		c.insets = new Insets(2, 4 + 12 * depth, 2, 4);
		return c;
	}
}
