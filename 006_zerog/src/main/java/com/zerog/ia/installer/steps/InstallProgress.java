/*
 * Step that only stores the billboard strategy and the minimum seconds per billboard for whatever
 * reads them; it defines no getPanelAction of its own. Loading the class registers it with
 * ClassInfoManager.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

import unnamed.ClassInfoManager;

/**
 * Step of an older script that shows the install's progress and its billboards. The installer's
 * own progress panel takes its place; it keeps how billboards are shown.
 */
public class InstallProgress extends Step {
	int billboardStrategy;
	int minTimePerBillboard;

	static {
		ClassInfoManager.registerClass(InstallProgress.class, "Install Progress", null);
	}

	public InstallProgress() {
		// This title differs from the registered display name, "Install Progress".
		super("Installing...");
	}

	public void setBillboardStrategy(int strategy) {
		billboardStrategy = strategy;
	}

	public int getBillboardStrategy() {
		return billboardStrategy;
	}

	/** Seconds each billboard shows at least. */
	public void setMinTimePerBillboard(int seconds) {
		minTimePerBillboard = seconds;
	}

	public int getMinTimePerBillboard() {
		return minTimePerBillboard;
	}
}
