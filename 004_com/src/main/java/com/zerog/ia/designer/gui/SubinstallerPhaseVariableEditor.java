package com.zerog.ia.designer.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.CloseValidator;
import unnamed.GridBagPanel;

/**
 * Edits the variables of one phase of a merge module (1 install, 2 pre-install, 3 post-install),
 * one name a line. The data is set with setDataAsVector; when the area loses the focus after an
 * edit, the action listeners hear of it with this editor as the source.
 */
public class SubinstallerPhaseVariableEditor extends GridBagPanel implements CloseValidator {
	private final JTextArea namesArea = new JTextArea(12, 30);
	private final Vector actionListeners = new Vector();
	private Vector data = new Vector();

	/** The phase and the caller's display flags; every phase shows its names the same way. */
	public SubinstallerPhaseVariableEditor(int phase, boolean editNames, boolean showValues, boolean outbound, boolean installTime) {
		add(new JScrollPane(namesArea), 0, 0, 1, 1, 1, new Insets(5, 5, 5, 5), 10, 1.0, 1.0);
		namesArea.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!getDataAsVector().equals(data)) {
					ActionEvent event = new ActionEvent(SubinstallerPhaseVariableEditor.this, ActionEvent.ACTION_PERFORMED, "edited");
					for (int i = 0; i < actionListeners.size(); i++)
						((ActionListener) actionListeners.elementAt(i)).actionPerformed(event);
				}
			}
		});
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	public void setDataAsVector(Vector names) {
		data = names == null ? new Vector() : new Vector(names);
		rollbackData();
	}

	/** The names in the area, blank lines left out. */
	public Vector getDataAsVector() {
		Vector names = new Vector();
		for (String line : namesArea.getText().split("\n"))
			if (line.trim().length() > 0)
				names.addElement(line.trim());
		return names;
	}

	/** Shows the data last set again, dropping the edits. */
	public void rollbackData() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < data.size(); i++)
			text.append(data.elementAt(i)).append('\n');
		namesArea.setText(text.toString());
	}

	/** Puts the caret on the first name. */
	public void setSomeRowSelected() {
		namesArea.setCaretPosition(0);
		namesArea.requestFocusInWindow();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		namesArea.setEnabled(enabled);
	}

	public void normalize() {
		setBackground(getParent().getBackground());
	}

	/** Nothing to refuse: every line is a variable name. */
	public boolean canClose() {
		return false;
	}
}
