/*
 * Describes one installer step for a container build. It records where the installer and its
 * response file are, the build configuration and target it uses, the executable and command to
 * run, and boolean flags for its handling. Each field is reached only through a plain getter and
 * setter pair, with no checks or derived values, so a reader gets exactly what was last stored.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.BuildConfiguration;
import com.zerog.ia.auto.project.ProjectObject;

public final class DockerApplicationInstaller extends ProjectObject {

	/**
	 * Flag defaults differ: iaInstaller and removeInstaller start true, while thisInstaller and
	 * insideContainer start false.
	 */
	private boolean iaInstaller = true;
	private boolean thisInstaller = false;
	/**
	 * Stays null until a configuration is set, so callers must check before using it.
	 */
	private BuildConfiguration buildConfiguration = null;
	/**
	 * String fields start as empty strings rather than null, so reading before any setter gives
	 * "".
	 */
	private String buildTarget = new String();
	private String locationOfInstaller = new String();
	private String locationOfResponseFile = new String();
	private String internalUID = new String();
	private String executable = new String();
	/**
	 * Unlike the other strings, this field has no initializer and reads as null until
	 * setInstallationCommand is called.
	 */
	private String installationCommand;
	private boolean removeInstaller = true;
	private boolean insideContainer = false;
	
	public String getInstallationCommand() {
		return installationCommand;
	}
	public void setInstallationCommand(String installationCommand) {
		this.installationCommand = installationCommand;
	}
	public boolean getIaInstaller() {
		return iaInstaller;
	}
	public void setIaInstaller(boolean IaInstaller) {
		iaInstaller = IaInstaller;
	}
	public boolean getThisInstaller() {
		return thisInstaller;
	}
	public void setThisInstaller(boolean ThisInstaller) {
		thisInstaller = ThisInstaller;
	}
	/**
	 * Returns the stored object itself, so changes made through it affect this installer's
	 * configuration.
	 */
	public BuildConfiguration getBuildConfiguration() {
		return buildConfiguration;
	}
	public void setBuildConfiguration(BuildConfiguration configuration) {
		buildConfiguration = configuration;
	}
	public String getBuildTarget() {
		return buildTarget;
	}
	public void setBuildTarget(String BuildTarget) {
		buildTarget = BuildTarget;
	}
	public String getLocationOfInstaller() {
		return locationOfInstaller;
	}
	public void setLocationOfInstaller(String LocationOfInstaller) {
		locationOfInstaller = LocationOfInstaller;
	}
	public String getLocationOfResponseFile() {
		return locationOfResponseFile;
	}
	public void setLocationOfResponseFile(String LocationOfResponseFile) {
		locationOfResponseFile = LocationOfResponseFile;
	}
	public String getInternalUID() {
		return internalUID;
	}
	public void setInternalUID(String InternalUID) {
		internalUID = InternalUID;
	}
	public String getExecutable() {
		return executable;
	}
	public void setExecutable(String Executable) {
		executable = Executable;
	}
	public boolean getRemoveInstaller() {
		return removeInstaller;
	}
	public void setRemoveInstaller(boolean RemoveInstaller) {
		removeInstaller = RemoveInstaller;
	}
	public boolean getInsideContainer() {
		return insideContainer;
	}
	public void setInsideContainer(boolean InsideContainer) {
		insideContainer = InsideContainer;
	}
}
