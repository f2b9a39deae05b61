/*
 * Not a step, so the engine runs its empty execute directly and records nothing; its display name
 * is empty.
 */
package com.mirebex.ia.workflow.interfaces;

import com.mirebex.ia.workflow.enums.ExecutableItemType;

/**
 * A start item for a workflow that has nothing to do.
 */
public class EmptyExecutableItem implements ExecutableItem {

	public ExecutableItemType getTypeOfItem() {
		return ExecutableItemType.EMPTY;
	}

	public String getDisplayName() {
		return "";
	}

	public void execute() {
	}
}
