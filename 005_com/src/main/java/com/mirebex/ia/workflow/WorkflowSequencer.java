/*
 * Builds LinearSequenceGroup instances from a list or from a single item. The engine recognises
 * the group type and walks its children itself.
 */
package com.mirebex.ia.workflow;

import com.mirebex.ia.workflow.enums.ExecutableItemType;
import com.mirebex.ia.workflow.interfaces.ExecutableItem;
import com.mirebex.ia.workflow.interfaces.ExecuteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Links executable items into groups that the workflow engine runs in order.
 */
public class WorkflowSequencer {

	/**
	 * A group whose children run one after the other; the engine walks into it.
	 */
	public static class LinearSequenceGroup implements ExecutableItem {

		private final List<ExecutableItem> children;

		/**
		 * Package-private, so groups are made through the factory methods, which give each group
		 * its own list.
		 */
		LinearSequenceGroup(List<ExecutableItem> children) {
			this.children = children;
		}

		public List<ExecutableItem> getChildren() {
			// A read-only view over the group's own list.
			return Collections.unmodifiableList(children);
		}

		public ExecutableItemType getTypeOfItem() {
			return ExecutableItemType.LINEAR_SEQUENCE_GROUP;
		}

		public String getDisplayName() {
			return "Sequence";
		}

		/**
		 * Runs the children in order and stops at the first ExecuteException. Unlike the engine's
		 * walk, there is no cancel check, timing or engine attachment here.
		 */
		public void execute() throws ExecuteException {
			for (ExecutableItem child : children) {
				child.execute();
			}
		}
	}

	public static ExecutableItem createLinearSequenceGroup(List items) {
		// Copies the raw list, so later changes to the caller's list do not affect the group.
		// Every element must be an ExecutableItem.
		return new LinearSequenceGroup(new ArrayList<ExecutableItem>(items));
	}

	public static ExecutableItem createLinearSequenceGroup(ExecutableItem item) {
		List<ExecutableItem> items = new ArrayList<ExecutableItem>();
		items.add(item);
		return new LinearSequenceGroup(items);
	}
}
