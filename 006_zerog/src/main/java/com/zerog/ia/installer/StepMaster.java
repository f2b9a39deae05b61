package com.zerog.ia.installer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionListener;

import unnamed.InstallerUtil;
import unnamed.LocaleStrings;

/**
 * The step wizard of older scripts: a main panel the steps put their panels into, and a
 * navigation panel with the Previous and Next buttons.
 */
public class StepMaster {
	public static final String doneStr = LocaleStrings.getString("StepMaster.doneStr");
	public static final boolean MACOS = InstallerUtil.isMacOS;

	private final Panel mainPanel = new Panel(new BorderLayout());
	private final Panel navPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
	private final Button prevBttn = new Button("Previous");
	private final Button nextBttn = new Button("Next");

	public StepMaster() {
		navPanel.add(prevBttn);
		navPanel.add(nextBttn);
	}

	public Panel getMainPanel() {
		return mainPanel;
	}

	public Panel getNavPanel() {
		return navPanel;
	}

	public Button getNextBttn() {
		return nextBttn;
	}

	public void addNextBttnListener(ActionListener l) {
		nextBttn.addActionListener(l);
	}

	public void addPrevBttnListener(ActionListener l) {
		prevBttn.addActionListener(l);
	}
}
