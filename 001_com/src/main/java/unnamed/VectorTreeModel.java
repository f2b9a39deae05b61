/*
 * Presents a vector's elements as a flat tree: the first is the root, each element's sibling is
 * the next one, and none has children.
 */
package unnamed;

import java.util.Vector;

/** A flat TreeNodeModel over a vector: its elements in order, none with children. */
public class VectorTreeModel implements TreeNodeModel {
	public Vector nodes;

	public VectorTreeModel(Vector nodes) {
		this.nodes = nodes;
	}

	public Object root() {
		return nodes.isEmpty() ? null : nodes.elementAt(0);
	}

	public Object nextSibling(Object node) {
		int i = nodes.indexOf(node);
		// A node not in the vector (index -1) or the last node yields null.
		return i < 0 || i + 1 >= nodes.size() ? null : nodes.elementAt(i + 1);
	}

	public Object firstChild(Object node) {
		return null;
	}

	public String displayName(Object node) {
		return String.valueOf(node);
	}
}
