/*
 * Wizard panel with a "Please wait..." label. Once shown, it runs its action's install on a new
 * thread and then sends a Next-button action event to AAMgr.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Action;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;

/**
 * The panel shown while a plain action of the pre- or post-install steps runs: it runs the action
 * on its own thread, then moves the wizard on.
 */
public class GenericInstallPanel extends InstallPanel {
	private Action action;
	private final Label label = new Label("Please wait...", Label.CENTER);

	public GenericInstallPanel() {
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
		setName("GenericInstallPanel");
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public String getTitle() {
		return action == null ? "" : action.getVisualName();
	}

	/**
	 * Answers false while no action has been set.
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		return action != null;
	}

	/** Runs the action, then presses Next for the user. */
	public void panelIsDisplayed() {
		// The action is copied first, so a later setAction does not change which one runs.
		final Action toRun = action;
		new Thread("GenericInstallPanel") {
			public void run() {
				try {
					// Runs off the thread that called panelIsDisplayed. Any exception, a null
					// action's included, is logged, and Next is still sent.
					toRun.install();
				} catch (Exception e) {
					System.err.println("GenericInstallPanel: " + toRun + " failed: " + e);
					e.printStackTrace();
				}
				AAMgr mgr = AAMgr.getInstance();
				mgr.actionPerformed(new ActionEvent(mgr.getAAFrame().getNavigationPanel().getNextButton(),
						ActionEvent.ACTION_PERFORMED, "GenericInstallPanel: next"));
			}
		}.start();
	}
}
