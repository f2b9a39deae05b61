/*
 * Passes one environment change on to a list of editors, in list order.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Vector;

/**
 * Hands each edit on to several editors, one per shell.
 */
public class MultipleEnvironmentEditor extends EnvironmentEditor {
	public Vector<EnvironmentEditor> editors;

	public MultipleEnvironmentEditor(Vector<EnvironmentEditor> editors) {
		this.editors = editors;
	}

	public void setListener(EnvironmentEditorListener listener) {
		// The listener goes to every child as well, so each child reports its own change.
		super.setListener(listener);
		for (EnvironmentEditor editor : editors) {
			editor.setListener(listener);
		}
	}

	public void write(String batchComment, String variableName, String value, int operation, boolean currentUser) throws IOException {
		for (EnvironmentEditor editor : editors) {
			// An IOException from one editor ends the loop, and the later editors are not written.
			editor.write(batchComment, variableName, value, operation, currentUser);
		}
	}
}
