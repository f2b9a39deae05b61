/*
 * A wizard panel whose hooks all default to yes: shown, leavable in both directions, and untitled.
 */
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Panel;

/**
 * A panel of the installer's wizard. The wizard calls setupUI before it shows the panel (false
 * skips it), panelIsDisplayed once it shows, and okToContinue / okToGoPrevious before it leaves.
 */
public abstract class InstallPanel extends Panel {
	public boolean setupUI(CustomCodePanelProxy proxy) {
		return true;
	}

	public void panelIsDisplayed() {
	}

	public boolean okToContinue() {
		return true;
	}

	public boolean okToGoPrevious() {
		return true;
	}

	public String getTitle() {
		return "";
	}
}
