package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;

import unnamed.GridBagPanel;

/**
 * The tags tab of a task screen's lower tabs, for the selected piece. This project keeps no tags
 * on its pieces, so the tab holds nothing to edit.
 */
public class TagsContainer extends GridBagPanel {
	public TaskCustomizer owner;

	public TagsContainer(TaskCustomizer owner) {
		this.owner = owner;
	}
}
