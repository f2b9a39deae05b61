/*
 * Reuses the standard navigator but swaps the Advanced Mode button in the left row for a More Info
 * button, which lands after Exit.
 */
package com.zerog.ia.designer.wizard;

import javax.swing.JButton;

/**
 * The navigator of an edition without the Advanced Mode: an About button stands in the Advanced
 * Mode button's place.
 */
public class IAWizardLiteNavigator extends IAWizardNavigator {

	private final JButton aboutButton = new JButton("More Info");

	public IAWizardLiteNavigator() {
		leftButtons.remove(advancedButton);
		leftButtons.add(aboutButton);
	}

	public JButton getAboutButton() {
		return aboutButton;
	}
}
