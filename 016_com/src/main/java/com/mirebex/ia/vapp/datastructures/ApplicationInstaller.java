/*
 * Holds one installer entry as strings with empty defaults, plus a flag. The flag decides which
 * field identifies the entry: locationOfInstaller for an installer of this program, executable
 * otherwise. The internal UID is the same kind of field that ProductInformation carries.
 */
package com.mirebex.ia.vapp.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * An installer run on an appliance VM: an installer built by this program (a .bin with a response
 * file) or another executable with its own command line, where @@executable@@ and @@responsefile@@
 * stand for the guest paths of the executable and its response file.
 */
public class ApplicationInstaller extends AbstractScriptObject {

	/**
	 * Defaults to true, so a new entry counts as an installer of this program until set otherwise.
	 */
	private boolean iaInstaller = true;
	private String locationOfInstaller = "";
	private String locationOfResponseFile = "";
	private String executable = "";
	/**
	 * Defaults to the executable placeholder alone, with no other text around it.
	 */
	private String installationCommand = "@@executable@@";
	private String internalUID = "";

	public boolean isIaInstaller() {
		return iaInstaller;
	}

	public void setIaInstaller(boolean iaInstaller) {
		this.iaInstaller = iaInstaller;
	}

	public String getLocationOfInstaller() {
		return locationOfInstaller;
	}

	public void setLocationOfInstaller(String location) {
		this.locationOfInstaller = location;
	}

	public String getLocationOfResponseFile() {
		return locationOfResponseFile;
	}

	public void setLocationOfResponseFile(String location) {
		this.locationOfResponseFile = location;
	}

	public String getExecutable() {
		return executable;
	}

	public void setExecutable(String executable) {
		this.executable = executable;
	}

	public String getInstallationCommand() {
		return installationCommand;
	}

	public void setInstallationCommand(String command) {
		this.installationCommand = command;
	}

	public String getInternalUID() {
		return internalUID;
	}

	public void setInternalUID(String internalUID) {
		this.internalUID = internalUID;
	}

	/**
	 * Picks the field by the flag and puts one space in front of it. For example, flag true with
	 * location a.bin gives " a.bin". With the flag false the executable is shown even if a
	 * location is also set.
	 */
	public String toNonHtmlString() {
		return " " + (iaInstaller ? locationOfInstaller : executable);
	}
}
