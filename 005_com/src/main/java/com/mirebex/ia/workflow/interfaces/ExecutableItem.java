/*
 * Implemented by steps, groups and the empty item. The engine calls execute on non-step items
 * directly.
 */
package com.mirebex.ia.workflow.interfaces;

import com.mirebex.ia.workflow.enums.ExecutableItemType;

/**
 * One unit of a workflow: a single step or a group of items.
 */
public interface ExecutableItem {

	ExecutableItemType getTypeOfItem();

	String getDisplayName();

	void execute() throws ExecuteException;
}
