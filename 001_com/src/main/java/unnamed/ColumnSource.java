/*
 * Lets a tree table walk its column tree through opaque column objects, going down from the first
 * column and then sideways to siblings.
 */
package unnamed;

/**
 * The columns of a tree table given as a tree: the first column, a column's first child, next
 * sibling and parent, and its label.
 */
public interface ColumnSource {
	Object getFirstColumn();

	Object getFirstChild(Object column);

	Object getNextSibling(Object column);

	Object getParentColumn(Object column);

	String getColumnLabel(Object column);
}
