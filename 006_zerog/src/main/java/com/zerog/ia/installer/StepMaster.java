package com.zerog.ia.installer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionListener;

import com.zerog.util.ZGGridBagPanel;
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
	private final ZGGridBagPanel navPanel = new ZGGridBagPanel();
	private final Button prevBttn = new Button("Previous");
	private final Button nextBttn = new Button("Next");

	public StepMaster() {
		navPanel.add(prevBttn, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.EAST, 1, 0);
		navPanel.add(nextBttn, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 0, 0);
	}

	public Panel getMainPanel() {
		return mainPanel;
	}

	public ZGGridBagPanel getNavPanel() {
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
