/*
 * Holds the install set panel's options; when customizing is on, getBundlesPanel lazily makes a
 * CustomizeBundles panel tied to this action and to its installer.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;
import unnamed.LocaleStrings;

/**
 * Panel on which the user chooses the install set; when customizing is allowed, the product
 * features (bundles) can be chosen one by one on its bundles panel.
 */
public class ChooseInstallSetAction extends InstallPanelAction {
	public boolean customize;
	public boolean bundlesOnly;
	/**
	 * Default taken from the locale strings; getBundlesTitle substitutes variables on each read.
	 */
	public String bundlesTitle = LocaleStrings.getString("ChooseInstallSetAction.bundlesTitle");
	/**
	 * Transient, so it is not serialized with the action and is made again on first use after
	 * loading.
	 */
	public transient CustomizeBundles bundlesPanel;

	static {
		ClassInfoManager.register(ChooseInstallSetAction.class, "Panel: Choose Install Set", null);
	}

	public ChooseInstallSetAction() {
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.ChooseInstallSetActionPanel");
		setTitle("Choose Install Set");
	}

	public void setCustomize(boolean customize) {
		this.customize = customize;
	}

	public boolean getCustomize() {
		return customize;
	}

	public void setBundlesOnly(boolean bundlesOnly) {
		this.bundlesOnly = bundlesOnly;
	}

	public boolean getBundlesOnly() {
		return bundlesOnly;
	}

	public void setBundlesTitle(String bundlesTitle) {
		this.bundlesTitle = bundlesTitle;
	}

	public String getBundlesTitle() {
		return variables.substitute(bundlesTitle);
	}

	/** The panel for choosing the features, made once. */
	public CustomizeBundles getBundlesPanel() {
		// Made on the first call only; setInstaller runs before the panel is returned, so it gets
		// the installer of that moment and a later change of installer does not reach it.
		if (bundlesPanel == null) {
			bundlesPanel = new CustomizeBundles(this);
			bundlesPanel.setInstaller(getInstaller());
		}
		return bundlesPanel;
	}
}
