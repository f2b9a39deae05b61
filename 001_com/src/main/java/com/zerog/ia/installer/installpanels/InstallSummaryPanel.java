/*
 * Shows an InstallSummary action's step prompt and message text in the important-note panel's
 * layout, swaps in a new read-only ScrollingTextArea after the parent's createUI, and takes the
 * NavPanel title from the action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;

import unnamed.ScrollingTextArea;

public class InstallSummaryPanel extends ImportantNoteActionPanel {

	public InstallSummaryPanel(InstallPanelAction action) {
		super(action);
	}
	
	
	public void createUI() {
		super.createUI();
		messageTA = new ScrollingTextArea("", 0, 0, 0);
		messageTA.setEditable(false);
	}
	
	
	
	protected void setPanelText() {
		aboveTW.setPrompt(((InstallSummary)getAction()).getStepPrompt());
		messageTA.setText(((InstallSummary)getAction()).getMessageText());
	}

	/**
	 * Returns title to display in the NavPanel.
	 */
	public String getTitle() {
		return ((InstallSummary)getAction()).getTitle();
	}
}
