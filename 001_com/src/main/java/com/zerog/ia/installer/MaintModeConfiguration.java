/*
 * Keeps the maintenance-mode switches as public fields, all starting true, plus a nested
 * panel-settings object that Java serialization saves along with them; getReferenceName names the
 * object for the script writers from a counter the class shares.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * The project's maintenance-mode configuration: whether an installed product offers maintenance
 * mode when its installer runs again, which of its choices (add features, remove features, repair)
 * are offered, and the texts and icons of its panel. Held by the installer and saved with the
 * project; the general settings and look and feel screens read it.
 */
public class MaintModeConfiguration implements ScriptObject, Serializable {
	private static int count;
	public transient String referenceName;
	public boolean maintModeSupportEnabled = true;
	public boolean addFeaturesEnabled = true;
	public boolean removeFeaturesEnabled = true;
	public boolean repairInstallsEnabled = true;
	/**
	 * Each configuration starts with its own panel settings, serialized as part of it; the setter
	 * stores whatever it is given, null included, without checking it.
	 */
	public MaintenenceModeRuntimePanelSettings runtimePanelSettings = new MaintenenceModeRuntimePanelSettings();

	public String getReferenceName() {
		// Assigned once and then returned unchanged; because it is transient, the name is lost on
		// deserialization and the next call takes the next number, such as
		// MaintModeConfiguration_3 after two earlier names.
		if (referenceName == null)
			referenceName = "MaintModeConfiguration_" + (++count);
		return referenceName;
	}

	public boolean isMaintModeSupportEnabled() { return maintModeSupportEnabled; }
	public void setMaintModeSupportEnabled(boolean b) { maintModeSupportEnabled = b; }
	public boolean isAddFeaturesEnabled() { return addFeaturesEnabled; }
	public void setAddFeaturesEnabled(boolean b) { addFeaturesEnabled = b; }
	public boolean isRemoveFeaturesEnabled() { return removeFeaturesEnabled; }
	public void setRemoveFeaturesEnabled(boolean b) { removeFeaturesEnabled = b; }
	public boolean isRepairInstallsEnabled() { return repairInstallsEnabled; }
	public void setRepairInstallsEnabled(boolean b) { repairInstallsEnabled = b; }
	public MaintenenceModeRuntimePanelSettings getRuntimePanelSettings() { return runtimePanelSettings; }
	public void setRuntimePanelSettings(MaintenenceModeRuntimePanelSettings s) { runtimePanelSettings = s; }
}
