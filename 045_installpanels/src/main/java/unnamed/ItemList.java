/*
 * An AWT List with helpers that add an item and select several indexes at once.
 */
package unnamed;

import java.awt.List;

/**
 * A list of an installer panel's choices.
 */
public class ItemList extends List {
	public ItemList(int rows) {
		super(rows);
	}

	public void appendItem(String item) {
		add(item);
	}

	public void selectIndexes(int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			// In a single-selection list each select replaces the previous one, so only the last
			// index stays selected.
			select(indexes[i]);
		}
	}
}
