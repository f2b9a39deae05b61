/*
 * Stores the settings of a Windows service entry. Its target is either an installed file action or
 * a path on the system, picked by useInstalledExecutable. It also keeps the long and short service
 * names and whether the service starts automatically and may show a GUI. Only plain getters and
 * setters are defined, and the serializable list names the fields saved with the project.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;

/**
 * The model that AInstallNTService edits: a Windows service registered for an installed file action
 * or for an executable already on the system, with its names and start options. Windows services
 * can't be installed here, so it stays abstract: no chooser offers it and it does no install-time work.
 */
public abstract class InstallNTService extends Action {
	public FileAction targetAction;
	/**
	 * Starts true, which for a new entry selects the installed-file target over systemTargetFile.
	 */
	public boolean useInstalledExecutable = true;
	public String systemTargetFile = "";
	public String serviceName = "";
	public String serviceShortName = "";
	public boolean startAutomatically = false;
	public boolean allowGUI = false;

	/**
	 * Lists every public field in declaration order; targetAction is a reference to another
	 * action, not a plain value.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"targetAction", "useInstalledExecutable", "systemTargetFile", "serviceName",
				"serviceShortName", "startAutomatically", "allowGUI"};
	}

	public FileAction getTargetAction() {
		return targetAction;
	}

	public void setTargetAction(FileAction targetAction) {
		this.targetAction = targetAction;
	}

	public boolean getUseInstalledExecutable() {
		return useInstalledExecutable;
	}

	public void setUseInstalledExecutable(boolean useInstalledExecutable) {
		this.useInstalledExecutable = useInstalledExecutable;
	}

	public String getSystemTargetFile() {
		return systemTargetFile;
	}

	public void setSystemTargetFile(String systemTargetFile) {
		this.systemTargetFile = systemTargetFile;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceShortName() {
		return serviceShortName;
	}

	public void setServiceShortName(String serviceShortName) {
		this.serviceShortName = serviceShortName;
	}

	public boolean getStartAutomatically() {
		return startAutomatically;
	}

	public void setStartAutomatically(boolean startAutomatically) {
		this.startAutomatically = startAutomatically;
	}

	public boolean getAllowGUI() {
		return allowGUI;
	}

	public void setAllowGUI(boolean allowGUI) {
		this.allowGUI = allowGUI;
	}
}
