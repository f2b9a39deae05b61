/*
 * Writes one registry value through SimpleRegistryManagerImpl. key, valueName and value are stored
 * raw and expanded through the installer variables in installSelf. The log entry "key\valueName"
 * is written only after a successful set, carrying the shouldUninstall choice.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

import unnamed.ClassInfoManager;
import unnamed.InstallerUtil;

/**
 * Sets a value of a key in the Windows registry, and records it so that the uninstaller removes
 * it. Off Windows there is no registry and the action reports that it did nothing.
 */
public class MakeRegEntry extends Action {
	public String key;
	public String valueName;
	public String value;
	/** The name the designer shows for this entry. */
	public String userLabel = "";

	static {
		ClassInfoManager.register(MakeRegEntry.class, "Set Windows Registry - Single Entry", null);
	}

	public static String[] getSerializableProperties() {
		return new String[] {"userLabel", "key", "valueName", "value", "shouldUninstall"};
	}

	/**
	 * Uses the raw key and value name, so variables show unexpanded and an unset field shows as
	 * "null".
	 */
	public String getVisualNameSelf() {
		return "Set Windows Registry: " + key + "\\" + valueName;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public IAStatus installSelf() {
		IAStatus status = new IAStatus("Modify Registry:          " + variables.substitute(key) + "\\" + variables.substitute(valueName));
		// On other systems it stops with a warning before the registry manager is touched.
		if (!InstallerUtil.isWindows) {
			status.addMessage("Not a Windows system: no registry to set", IAStatus.WARNING);
			return status;
		}
		String k = variables.substitute(key);
		String n = variables.substitute(valueName);
		// A false result from the registry manager becomes a non-fatal error, and nothing is
		// logged.
		if (SimpleRegistryManagerImpl.getInstance().setRegistryKeyValue(k, n, variables.substitute(value))) {
			getInstaller().getInstallLog().addActionEntry(this, k + "\\" + n, getShouldUninstall());
		} else {
			status.addMessage("Could not set the registry value", IAStatus.NONFATAL_ERROR);
		}
		return status;
	}
}
