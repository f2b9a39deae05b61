/*
 * A panel with two flow rows, left and right, whose buttons are exposed through getters so callers
 * attach their own listeners; leftButtons is protected so subclasses can rearrange it.
 */
package com.zerog.ia.designer.wizard;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button row at the bottom of each wizard step: Exit and Advanced Mode on the left, Back
 * and Next on the right.
 */
public class IAWizardNavigator extends JPanel {

	protected final JButton exitButton = new JButton("Exit");
	protected final JButton advancedButton = new JButton("Advanced Mode");
	protected final JButton backButton = new JButton("Back");
	protected final JButton nextButton = new JButton("Next");
	protected final JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

	public IAWizardNavigator() {
		super(new java.awt.BorderLayout());
		JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		// The order in which buttons are added sets their order on screen, so Exit comes first.
		leftButtons.add(exitButton);
		leftButtons.add(advancedButton);
		rightButtons.add(backButton);
		rightButtons.add(nextButton);
		// BorderLayout west and east pin the two rows to opposite edges at any panel width.
		add(leftButtons, java.awt.BorderLayout.WEST);
		add(rightButtons, java.awt.BorderLayout.EAST);
	}

	public JButton getExitButton() {
		return exitButton;
	}

	public JButton getAdvancedButton() {
		return advancedButton;
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}
}
