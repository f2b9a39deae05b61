/*
 * Asks where the shortcuts go. It shows the action's prompt above one text field, preloads the
 * field from $USER_SHORTCUTS$ each time the panel is shown, and on Next writes the trimmed entry
 * back to USER_SHORTCUTS.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.ShortcutLocAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import unnamed.GridBagInstallPanel;

/**
 * The panel on which the user chooses where the shortcuts go: the folder goes into
 * $USER_SHORTCUTS$ when the user goes on.
 */
public class ShortcutLocActionPanel extends GridBagInstallPanel {
	private final TextField folder = new TextField(40);
	/**
	 * False until the first setupUI adds the label and the field, so they are added once.
	 */
	private boolean inited;

	public ShortcutLocActionPanel(InstallPanelAction action) {
		super(action);
	}

	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (!inited) {
			// The prompt is read only on this first build, so later changes to the action's prompt
			// don't reach the label.
			addComponent(new Label(((ShortcutLocAction) getAction()).getPrompt()), 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			addComponent(folder, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
			inited = true;
		}
		// Reloaded on every visit, so text typed but not confirmed with Next is replaced by the
		// variable's current value.
		folder.setText(InstallPiece.variables.substitute("$USER_SHORTCUTS$"));
		return true;
	}

	/** Takes the folder typed; an empty one is refused. */
	public boolean okToContinue() {
		String path = folder.getText().trim();
		// The text is trimmed first, so a field holding only spaces counts as empty and is
		// refused.
		if (path.equals("")) {
			return false;
		}
		InstallPiece.variables.setVariable("USER_SHORTCUTS", path);
		return true;
	}

	public String getTitle() {
		// The cast requires the panel's action to be a ShortcutLocAction.
		return ((ShortcutLocAction) getAction()).getTitle();
	}
}
