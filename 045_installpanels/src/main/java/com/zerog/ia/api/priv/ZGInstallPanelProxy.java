/*
 * Abstract install panel that puts one GridBagPanel in the centre of a BorderLayout; subclasses
 * fill it and supply the title and the storing of values, to which getTitle and okToContinue
 * delegate.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.BorderLayout;

import unnamed.GridBagPanel;

/**
 * Base of the install panels that build their controls once (initUI, then prepared) into a content
 * panel, store the user's values when the user goes on, and take their title from the subclass.
 */
public abstract class ZGInstallPanelProxy extends ZGInstallPanel {
	public boolean prepared;
	public GridBagPanel contentPanel = new GridBagPanel();

	public ZGInstallPanelProxy(InstallPanelAction action) {
		super(action);
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
	}

	public abstract void initUI();

	public abstract boolean storeValues();

	public abstract String getTitleProxy();

	/**
	 * The user can go on only when storeValues returns true, so a subclass holds the user on the
	 * panel by returning false.
	 */
	public boolean okToContinue() {
		return storeValues();
	}

	public String getTitle() {
		return getTitleProxy();
	}
}
