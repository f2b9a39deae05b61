/*
 * Base panel for each step of an older script: a title label on top and a grid-bag panel in the
 * centre that subclasses fill. It takes the wizard from its owner step at construction, so the
 * step must already have its StepMaster. Subclasses hook in through componentShown,
 * customizeNextButton, customizeAfterFrameKnown and CustomizeAfterInstallerKnown. cardLayout stays
 * null until CustomizeAfterInstallerKnown has run.
 */
package com.zerog.ia.installer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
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
	/** The step's title, above its panel. */
	protected final Label titleLbl = new Label();
	/** The wizard showing the step. */
	protected StepMaster stepMaster;
	/** The layout of the wizard's panel, which shows one step at a time by its reference name. */
	public CardLayout cardLayout;

	public StepUI(Step ownerStep) {
		this.ownerStep = ownerStep;
		stepMaster = ownerStep.getStepMaster();
		setLayout(new BorderLayout());
		add(titleLbl, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		// AWT sends componentShown when the card layout makes this panel visible; forwarding it
		// lets subclasses refresh each time the step comes up.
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
		// setName keeps the component's name equal to the title shown.
		setName(title);
		titleLbl.setText(title);
	}

	/** Makes this step's handler the one the wizard's Next button calls. */
	public void customizeNextButton() {
		// Registering under the step's reference name also makes this step the one StepMaster
		// sends Next presses to.
		stepMaster.addNextBttnListener(ownerStep.getReferenceName(), this::actionPerformed);
	}

	/** Next on this step: the step hands its values to the installer. */
	public void actionPerformed(ActionEvent event) {
		ownerStep.UpdateInstaller();
	}

	/** Called once the wizard's frame exists. */
	public void customizeAfterFrameKnown() {
	}

	/** Called once the step's installer is known. */
	public void CustomizeAfterInstallerKnown() {
		cardLayout = (CardLayout) stepMaster.getMainPanel().getLayout();
	}
}
