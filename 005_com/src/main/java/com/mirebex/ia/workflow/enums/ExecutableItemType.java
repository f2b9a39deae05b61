/*
 * Items report these through getTypeOfItem, while the engine itself dispatches by instanceof.
 */
package com.mirebex.ia.workflow.enums;

/**
 * The kinds of items a workflow is made of.
 */
public enum ExecutableItemType {
	SINGLE_STEP, LINEAR_SEQUENCE_GROUP, EMPTY
}
