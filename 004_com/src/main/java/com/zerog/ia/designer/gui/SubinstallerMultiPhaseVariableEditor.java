/*
 * Shows an installer's advertised variable names in a text area, one per line, and turns the area
 * back into a Vector of trimmed, non-blank names. setInstaller refreshes the area at once.
 * rollbackData reloads the area from the installer and shows it empty when no installer is set.
 * Nothing here writes to the installer.
 */
package com.zerog.ia.designer.gui;

import com.zerog.ia.installer.Installer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.CloseValidator;
import unnamed.GridBagPanel;

/**
 * Edits the variables an installer advertises to the installers that run it, one name a line.
 * The data is read from and rolled back to the installer's advertisedVariables.
 */
public class SubinstallerMultiPhaseVariableEditor extends GridBagPanel implements CloseValidator {
	protected final JTextArea namesArea = new JTextArea(12, 30);
	private Installer installer;

	public SubinstallerMultiPhaseVariableEditor() {
		add(new JScrollPane(namesArea), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0, 1.0);
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
		// Reloading here keeps the area in step with the installer just set.
		rollbackData();
	}

	/** The names in the area, blank lines left out. */
	public Vector getDataAsVector() {
		Vector names = new Vector();
		// "A\n\n B \n" gives [A, B]; order and duplicates are kept.
		for (String line : namesArea.getText().split("\n"))
			if (line.trim().length() > 0)
				names.addElement(line.trim());
		return names;
	}

	/** Shows the installer's advertised variables again, dropping the edits. */
	public void rollbackData() {
		showNames(installer == null ? null : installer.getAdvertisedVariables());
	}

	/** Puts the names in the area, one a line. */
	protected void showNames(Vector names) {
		StringBuilder text = new StringBuilder();
		// A null vector leaves the area empty; each name is followed by a newline, so the text
		// ends with one.
		if (names != null)
			for (Object name : names)
				text.append(name).append('\n');
		namesArea.setText(text.toString());
	}

	/** Nothing to refuse: every line is a variable name. */
	public boolean canClose() {
		return false;
	}
}
