/*
 * Lets a chooser show any object by its label alone.
 */
package unnamed;

/**
 * A choice offered by its label, such as a view of a task header.
 */
public interface LabeledItem {
	String getLabel();
}
