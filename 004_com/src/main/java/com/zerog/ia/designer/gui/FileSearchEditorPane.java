/*
 * Shows two pattern lists as newline-joined text in two text areas on tabs, and turns that text
 * back into Vectors of trimmed, non-blank lines. The two areas and the editable flag are public
 * fields. createDialog only assembles a dialog around a pane; the OK and Cancel listeners decide
 * what happens, including reading the data and closing the dialog.
 */
package com.zerog.ia.designer.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import unnamed.CenteredDialog;
import unnamed.WindowUtil;

/**
 * Edits the file name patterns a file filter includes and excludes, one pattern a line, on an
 * include tab and an exclude tab under an explaining text.
 */
public class FileSearchEditorPane extends JPanel {
	/**
	 * The inverse of the constructor's readOnly argument, fixed at construction.
	 */
	public final boolean editable;
	public final JTextArea includeArea = new JTextArea();
	public final JTextArea excludeArea = new JTextArea();

	/** readOnly true shows the patterns without letting them be edited. */
	public FileSearchEditorPane(boolean readOnly, String topLevelText, String includeTabText, String excludeTabText) {
		super(new BorderLayout(0, 10));
		editable = !readOnly;
		includeArea.setEditable(editable);
		excludeArea.setEditable(editable);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(includeTabText, new JScrollPane(includeArea));
		tabs.addTab(excludeTabText, new JScrollPane(excludeArea));
		add(new JLabel(topLevelText), BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Patterns are joined with newlines, so an empty vector leaves the area empty.
	 */
	public void setIncludeData(Vector patterns) { includeArea.setText(String.join("\n", patterns)); }
	public Vector getIncludeData() { return lines(includeArea); }
	public void setExcludeData(Vector patterns) { excludeArea.setText(String.join("\n", patterns)); }
	public Vector getExcludeData() { return lines(excludeArea); }

	/**
	 * Splits on \n, trims each line and drops the blank ones, so "  *.txt \n\n*.log" gives [*.txt,
	 * *.log]. Order and duplicates are kept.
	 */
	private static Vector lines(JTextArea area) {
		Vector patterns = new Vector();
		for (String line : area.getText().split("\n"))
			if (!line.trim().isEmpty())
				patterns.add(line.trim());
		return patterns;
	}

	/** A dialog with the pane above Cancel and OK, which hand on to the listeners given. */
	public static CenteredDialog createDialog(Component owner, String title, FileSearchEditorPane pane, ActionListener okListener, ActionListener cancelListener) {
		CenteredDialog dialog = new CenteredDialog(WindowUtil.getFrame(owner), title, false);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		// The dialog adds no behaviour of its own to OK or Cancel, and neither button closes it
		// here.
		ok.addActionListener(okListener);
		cancel.addActionListener(cancelListener);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Cancel is added before OK, so with right alignment OK sits at the right end.
		buttons.add(cancel);
		buttons.add(ok);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.add(pane, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		return dialog;
	}
}
