/*
 * Builds the installer's final screen: the constructor fills the main panel with the owner step's
 * display text in bold italic 20-point type, and customizeNavPanel reduces the shared navigation
 * panel to the next button, relabeled as done.
 */
package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.StepMaster;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.util.ZGGridBagPanel;
import com.zerog.util.ZGTextWrapDisplay;

import java.awt.Button;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class InstallCompleteUI extends StepUI {
	InstallComplete ownerStep;
	public InstallCompleteUI(InstallComplete installComplete) {
		super(installComplete);
		ownerStep = installComplete;
		ZGTextWrapDisplay textBox = new ZGTextWrapDisplay(ownerStep.getDisplayText(), 1, 4);
		textBox.setFont(new Font(baseFont.getName(), Font.BOLD | Font.ITALIC, 20));
		mainPanel.add(textBox, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1, 1);
	}
	public void customizeNavPanel() {
		ZGGridBagPanel navPanel = stepMaster.getNavPanel();
		// Clearing first leaves the next button as the only navigation control on this screen.
		navPanel.removeAll();
		Button nextBttn = stepMaster.getNextBttn();
		nextBttn.setLabel(StepMaster.doneStr);
		navPanel.add(nextBttn, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 0);
		// The panel's contents changed, so it is laid out and redrawn here.
		navPanel.doLayout();
		navPanel.repaint();
	}
}
