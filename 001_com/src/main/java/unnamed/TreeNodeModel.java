/*
 * Nodes are plain Objects, and only the model walks them and names them for drawing.
 */
package unnamed;

/** The nodes that TreeImageRenderer draws: a first node, each node's next sibling and first child. */
public interface TreeNodeModel {
	Object root();

	Object nextSibling(Object node);

	Object firstChild(Object node);

	String displayName(Object node);
}
