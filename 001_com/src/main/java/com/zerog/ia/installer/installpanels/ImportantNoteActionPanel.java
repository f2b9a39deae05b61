/*
 * Shows the action's note read-only under its step prompt. The first setupUI creates the two
 * components and lays them out in two rows, and every later setupUI only reloads their text from
 * the action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.LicenseAgrAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.Fonts;
import unnamed.GridBagInstallPanel;
import unnamed.PromptLabel;
import unnamed.ScrollingTextArea;

/**
 * The important-note panel: the note's text under its prompt, as the licence panel shows a
 * licence, without the accept choice (the action asks for none).
 */
public class ImportantNoteActionPanel extends GridBagInstallPanel {
	public PromptLabel aboveTW;
	public ScrollingTextArea messageTA;
	/**
	 * False until the first setupUI has created and placed the components; after that it stays
	 * true, so the layout is built once however often the panel is shown.
	 */
	public boolean inited = false;

	public ImportantNoteActionPanel(InstallPanelAction action) {
		super(action);
	}

	/** Built once; later visits only refresh the text. */
	public boolean setupUI(CustomCodePanelProxy ccap) {
		if (!inited) {
			createUI();
			addComponent(aboveTW, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
			// The text area fills BOTH ways, so it takes the space left below the prompt row.
			addComponent(messageTA, 0, 1, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
			inited = true;
		}
		// This runs on every visit, after the one-time build, so the prompt and the note follow
		// the action's current text.
		setPanelText();
		return true;
	}

	public void createUI() {
		aboveTW = new PromptLabel();
		aboveTW.setFont(Fonts.defaultFont);
		messageTA = new ScrollingTextArea("", 0, 0, 1);
		messageTA.setEditable(false);
	}

	protected void setPanelText() {
		aboveTW.setPrompt(getAction().getStepPrompt());
		// The cast requires the panel's action to be a LicenseAgrAction.
		messageTA.setText(((LicenseAgrAction) getAction()).getMessageText());
	}
}
