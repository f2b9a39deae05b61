package com.zerog.ia.installer;

import java.awt.Font;
import java.awt.Panel;

/**
 * The panel a step of an older script shows in the step wizard.
 */
public abstract class StepUI extends Panel {
	public static Font baseFont = new Font("Dialog", Font.PLAIN, 12);
	protected Step ownerStep;

	public StepUI(Step ownerStep) {
		this.ownerStep = ownerStep;
	}

	public Step getOwnerStep() {
		return ownerStep;
	}

	/** Shows a new title for the step. */
	public void changeTitle(String title) {
		setName(title);
	}

	/** Called once the wizard's frame exists. */
	public void customizeAfterFrameKnown() {
	}

	/** Called once the step's installer is known. */
	public void CustomizeAfterInstallerKnown() {
	}
}
