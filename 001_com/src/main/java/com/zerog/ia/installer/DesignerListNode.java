/*
 * Lets a designer list screen label each entry and ask whether its Remove button may take that
 * entry out.
 */
package com.zerog.ia.installer;

/**
 * A node of a designer list screen (TDesignerList): a project, a sub-installer or a component
 * dependency.
 */
public interface DesignerListNode {

	String getVisualNameSelf();

	/** Whether the screen's Remove button may take this node out of the list. */
	boolean canBeRemoved();
}
