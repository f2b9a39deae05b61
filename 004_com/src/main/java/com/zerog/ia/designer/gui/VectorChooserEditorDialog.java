/*
 * Used by TableCellEditorVectorChooser, which calls setup and then executeDialog on each click of
 * a cell.
 */
package com.zerog.ia.designer.gui;

import java.awt.Container;
import java.util.Vector;

/**
 * An editor of a vector of objects that a table cell opens as a dialog: it takes the vector, edits
 * it in place while its dialog is open, and returns when the dialog closes.
 */
public interface VectorChooserEditorDialog {
	void setup(Vector objects);

	void executeDialog(Container parent, String title);
}
