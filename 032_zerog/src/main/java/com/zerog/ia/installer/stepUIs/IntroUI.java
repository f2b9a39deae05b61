/*
 * Shows the intro step's text in a read-only AWT text area of 10 rows by 50 columns with only a
 * vertical scrollbar, so long lines wrap. Variables are substituted once, when the panel is built.
 */
package com.zerog.ia.installer.stepUIs;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.Intro;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * The introduction step's panel: the step's text.
 */
public class IntroUI extends StepUI {
	public IntroUI(Intro intro) {
		super(intro);
		setLayout(new BorderLayout());
		TextArea text = new TextArea(InstallPiece.variables.substitute(intro.getDisplayText()), 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
	}
}
