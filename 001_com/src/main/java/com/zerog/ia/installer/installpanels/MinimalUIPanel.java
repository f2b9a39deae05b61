/*
 * Builds the license text area and the accept box in the constructor, and only when the action
 * displays a license agreement. setupUI reloads the license text on each visit. okToContinue lets
 * the user go on when there is no box or when the box is ticked.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.MinimalUIAction;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.GridBagInstallPanel;
import unnamed.LocaleStrings;
import unnamed.ScrollingTextArea;

/**
 * The minimal UI panel: the license agreement, when the action shows one, with a box to accept
 * it; the install goes on only once it is accepted.
 */
public class MinimalUIPanel extends GridBagInstallPanel {
	public ScrollingTextArea licenseTA;
	public Checkbox acceptCb;

	public MinimalUIPanel(MinimalUIAction action) {
		super(action);
		// This is decided once, at construction, so changing the action's setting later neither
		// adds nor removes the components.
		if (action.isDisplayLicenseAgreement()) {
			licenseTA = new ScrollingTextArea("", 0, 0, 1);
			licenseTA.setEditable(false);
			acceptCb = new Checkbox(LocaleStrings.getString("LicenseAgrUI.yesCb"), false);
			addComponent(licenseTA, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
			addComponent(acceptCb, 0, 1, 0, 1, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		}
	}

	public boolean setupUI(CustomCodePanelProxy ccap) {
		if (licenseTA != null) {
			licenseTA.setText(((MinimalUIAction) getAction()).getLicenseText());
		}
		return true;
	}

	public boolean okToContinue() {
		// With no box there is no agreement to accept, so Next is always allowed; otherwise the
		// box must be ticked.
		return acceptCb == null || acceptCb.getState();
	}

	/** The panel as the designer's preview shows it, its text filled in. */
	public Component getPanel() {
		// A null proxy is fine here, since setupUI never reads it.
		setupUI(null);
		return this;
	}

	public String getTitle() {
		return ((MinimalUIAction) getAction()).getTitle();
	}
}
