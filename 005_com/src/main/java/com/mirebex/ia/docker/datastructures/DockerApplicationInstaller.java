package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.designer.build.BuildConfiguration;

/**
 * An installer that goes into a Docker image: this project's installer (built for the given build
 * configuration and target) or another one from disk, and how it is run inside the image.
 */
public class DockerApplicationInstaller {

	private boolean iaInstaller = true;
	private boolean thisInstaller = false;
	private BuildConfiguration buildConfiguration = null;
	private String buildTarget = "";
	private String locationOfInstaller = "";
	private String locationOfResponseFile = "";
	private String internalUID = "";
	private String referenceID = "";
	private String executable = "";
	private String installationCommand = "";
	private boolean removeInstaller = true;
	private boolean insideContainer = false;

	public boolean isIaInstaller() {
		return iaInstaller;
	}

	public void setIaInstaller(boolean iaInstaller) {
		this.iaInstaller = iaInstaller;
	}

	public boolean isThisInstaller() {
		return thisInstaller;
	}

	public void setThisInstaller(boolean thisInstaller) {
		this.thisInstaller = thisInstaller;
	}

	public BuildConfiguration getBuildConfiguration() {
		return buildConfiguration;
	}

	public void setBuildConfiguration(BuildConfiguration buildConfiguration) {
		this.buildConfiguration = buildConfiguration;
	}

	public String getBuildTarget() {
		return buildTarget;
	}

	public void setBuildTarget(String buildTarget) {
		this.buildTarget = buildTarget;
	}

	public String getLocationOfInstaller() {
		return locationOfInstaller;
	}

	public void setLocationOfInstaller(String locationOfInstaller) {
		this.locationOfInstaller = locationOfInstaller;
	}

	public String getLocationOfResponseFile() {
		return locationOfResponseFile;
	}

	public void setLocationOfResponseFile(String locationOfResponseFile) {
		this.locationOfResponseFile = locationOfResponseFile;
	}

	public String getInternalUID() {
		return internalUID;
	}

	public void setInternalUID(String internalUID) {
		this.internalUID = internalUID;
	}

	public String getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(String referenceID) {
		this.referenceID = referenceID;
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

	public void setInstallationCommand(String installationCommand) {
		this.installationCommand = installationCommand;
	}

	public boolean getRemoveInstaller() {
		return removeInstaller;
	}

	public void setRemoveInstaller(boolean removeInstaller) {
		this.removeInstaller = removeInstaller;
	}

	public boolean isInsideContainer() {
		return insideContainer;
	}

	public void setInsideContainer(boolean insideContainer) {
		this.insideContainer = insideContainer;
	}
}
