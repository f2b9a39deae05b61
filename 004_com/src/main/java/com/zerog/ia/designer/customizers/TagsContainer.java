/*
 * Empty customizer panel that only keeps a public reference to the TaskCustomizer that owns it.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.TaskCustomizer;

import unnamed.CustomizerPanel;

/**
 * The tags tab of a task screen's lower tabs; its object is the selected piece. This project
 * keeps no tags on its pieces, so the tab holds nothing to edit.
 */
public class TagsContainer extends CustomizerPanel {
	public TaskCustomizer owner;

	public TagsContainer(TaskCustomizer owner) {
		this.owner = owner;
	}
}
