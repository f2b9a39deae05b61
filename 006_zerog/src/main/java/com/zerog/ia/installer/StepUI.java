package com.zerog.ia.installer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import com.zerog.util.ZGGridBagPanel;

/**
 * The panel a step of an older script shows in the step wizard.
 */
public abstract class StepUI extends Panel {
	public static Font baseFont = new Font("Dialog", Font.PLAIN, 12);
	/** The space between a step's components. */
	public static final int buf = 10;
	protected Step ownerStep;
	/** The panel a step lays its components out in. */
	protected final ZGGridBagPanel mainPanel = new ZGGridBagPanel();
	/** The wizard showing the step, known once the step's installer is. */
	protected StepMaster stepMaster;

	public StepUI(Step ownerStep) {
		this.ownerStep = ownerStep;
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				StepUI.this.componentShown(event);
			}
		});
	}

	/** Called each time the step's panel is shown. */
	public void componentShown(ComponentEvent event) {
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
		stepMaster = ownerStep.getStepMaster();
	}
}
