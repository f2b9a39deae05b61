/*
 * A PropertyItem that also keeps an ordered list of child rows, which may include nested
 * categories. getChildren returns the live list, so items added through it appear the next time
 * the grid is refreshed.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of rows in a PropertyGrid; a category may hold other categories.
 */
public class PropertyCategory extends PropertyItem {

	private final List<PropertyItem> children = new ArrayList<PropertyItem>();

	public PropertyCategory(String key, String label, Component component) {
		super(key, label, component);
	}

	public void addChild(PropertyItem item) {
		children.add(item);
	}

	public List<PropertyItem> getChildren() {
		return children;
	}
}
