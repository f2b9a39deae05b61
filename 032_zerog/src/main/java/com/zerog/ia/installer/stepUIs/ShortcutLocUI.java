/*
 * Shows a caption above a text field. Every edit to the field is written straight back to the
 * step, so the step always holds the current text.
 */
package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ShortcutLoc;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.TextField;

/**
 * The shortcut folder step's panel: its question, and a field for the folder that the step takes.
 */
public class ShortcutLocUI extends StepUI {
	private final Label caption = new Label();

	public ShortcutLocUI(final ShortcutLoc step) {
		super(step);
		setLayout(new BorderLayout());
		// The above caption is used when it is set; otherwise the title is shown.
		caption.setText(step.getAboveCaption() == null ? step.getTitle() : step.getAboveCaption());
		add(caption, BorderLayout.NORTH);
		final TextField location = new TextField(step.getShortcutLocation() == null ? "" : step.getShortcutLocation(), 40);
		location.addTextListener(e -> step.setShortcutLocation(location.getText()));
		add(location, BorderLayout.CENTER);
	}

	public void changeTitle(String title) {
		super.changeTitle(title);
		// The new title replaces the caption even when an above caption was showing.
		caption.setText(title);
	}
}
