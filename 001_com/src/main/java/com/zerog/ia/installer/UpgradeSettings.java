/*
 * Holds five public boolean upgrade flags, each with a get/set pair, and a reference name made on
 * first request. The flags start false, so a new object has upgrades off until a setter turns them
 * on.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * How the project's installer upgrades an installed earlier version of its product (Project >
 * Upgrade): whether upgrades are on, whether the install aborts when uninstalling the earlier
 * version fails, whether every earlier installation is removed without asking, whether the user
 * may choose another install folder, and whether the earlier feature choices are kept. Saved
 * with the project in the installer's upgradeSettings.
 */
public class UpgradeSettings implements ScriptObject, Serializable {
	/**
	 * Shared by every instance in the VM and only ever incremented, so names are numbered in the
	 * order instances first ask for one, not the order in which they were made.
	 */
	private static int count;
	/**
	 * Being transient, the name is not serialized, so a deserialized object takes a fresh number
	 * on its next getReferenceName call.
	 */
	public transient String referenceName;
	public boolean enableUpgrade;
	public boolean abortInstallationIfUninstallFails;
	public boolean automaticallyRemoveAllExistingInstallations;
	public boolean allowCustomizationOfUserInstallDirectory;
	public boolean retainFeaturePreferences;

	public String getReferenceName() {
		// For example, the first two objects asked get UpgradeSettings_1 and UpgradeSettings_2,
		// and asking again returns the stored name unchanged.
		if (referenceName == null)
			referenceName = "UpgradeSettings_" + (++count);
		return referenceName;
	}

	public boolean getEnableUpgrade() { return enableUpgrade; }
	public void setEnableUpgrade(boolean b) { enableUpgrade = b; }
	public boolean getAbortInstallationIfUninstallFails() { return abortInstallationIfUninstallFails; }
	public void setAbortInstallationIfUninstallFails(boolean b) { abortInstallationIfUninstallFails = b; }
	public boolean getAutomaticallyRemoveAllExistingInstallations() { return automaticallyRemoveAllExistingInstallations; }
	public void setAutomaticallyRemoveAllExistingInstallations(boolean b) { automaticallyRemoveAllExistingInstallations = b; }
	public boolean getAllowCustomizationOfUserInstallDirectory() { return allowCustomizationOfUserInstallDirectory; }
	public void setAllowCustomizationOfUserInstallDirectory(boolean b) { allowCustomizationOfUserInstallDirectory = b; }
	public boolean getRetainFeaturePreferences() { return retainFeaturePreferences; }
	public void setRetainFeaturePreferences(boolean b) { retainFeaturePreferences = b; }
}
