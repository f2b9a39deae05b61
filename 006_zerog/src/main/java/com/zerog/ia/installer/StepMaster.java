/*
 * Holds the wizard's card-layout main panel and a row with the Previous and Next buttons, and
 * sends each button press to the handler registered for the current step. Steps register handlers
 * by reference name through the two-argument add methods, and the name registered last is the one
 * a press goes to. Listeners added without a name hear every press, as well as the routed handler.
 * A press before any step has registered does nothing.
 */
package com.zerog.ia.installer;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Hashtable;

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

	/**
	 * CardLayout lets each step add its panel as a card with only one card visible at a time;
	 * StepUI reads this layout back in CustomizeAfterInstallerKnown.
	 */
	private final Panel mainPanel = new Panel(new CardLayout());
	private final ZGGridBagPanel navPanel = new ZGGridBagPanel();
	private final Button prevBttn = new Button("Previous");
	private final Button nextBttn = new Button("Next");
	/** The steps' Next and Previous handlers by step name; the name set last is the step shown. */
	private final Hashtable nextListeners = new Hashtable();
	/**
	 * prevListeners and prevName do for Previous what the Next pair does for Next.
	 */
	private final Hashtable prevListeners = new Hashtable();
	private String nextName;
	private String prevName;

	public StepMaster() {
		// The lambda reads nextName at press time, not when it is added, so a later registration
		// switches the handler without touching the button's listeners.
		nextBttn.addActionListener(e -> {
			ActionListener l = nextName == null ? null : (ActionListener) nextListeners.get(nextName);
			if (l != null) {
				l.actionPerformed(e);
			}
		});
		prevBttn.addActionListener(e -> {
			ActionListener l = prevName == null ? null : (ActionListener) prevListeners.get(prevName);
			if (l != null) {
				l.actionPerformed(e);
			}
		});
		navPanel.add(prevBttn, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), GridBagConstraints.EAST, 1, 0);
		// The Insets give Previous 5 pixels on its right, which is the gap between the two
		// buttons.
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

	/** Makes l the Next handler of the named step, which is the step shown. */
	public void addNextBttnListener(String stepName, ActionListener l) {
		// put replaces an earlier handler under the same name, so a step that registers twice
		// keeps only its newest handler.
		nextListeners.put(stepName, l);
		nextName = stepName;
	}

	/** Makes l the Previous handler of the named step, which is the step shown. */
	public void addPrevBttnListener(String stepName, ActionListener l) {
		prevListeners.put(stepName, l);
		prevName = stepName;
	}

	public void addPrevBttnListener(ActionListener l) {
		prevBttn.addActionListener(l);
	}
}
