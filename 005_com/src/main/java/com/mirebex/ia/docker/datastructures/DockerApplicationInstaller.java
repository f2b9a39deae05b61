/*
 * Describes one installer for a Docker image. Three factory methods each start from a default
 * instance and set different fields. The flags iaInstaller and thisInstaller select the kind: the
 * defaults (true, false) mean a designer-built installer read from disk. newIABasedThisInstaller
 * sets thisInstaller and attaches a build configuration, while newNonIABasedInstaller clears
 * iaInstaller and fills in the executable and the command. Every other field keeps its default
 * until a setter changes it, so strings read as empty rather than null.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * An installer that goes into a Docker image: this project's installer (built for the given build
 * configuration and target) or another one from disk, and how it is run inside the image.
 */
public class DockerApplicationInstaller extends AbstractScriptObject {

	/**
	 * True for installers built by this designer; among the factories, only newNonIABasedInstaller
	 * sets it to false.
	 */
	private boolean iaInstaller = true;
	/**
	 * Set only by newIABasedThisInstaller. An installer of this kind keeps an empty installer
	 * location from its factory, because it is identified by its build configuration instead.
	 */
	private boolean thisInstaller = false;
	/** One of the project's build configurations, which the project makes again when it opens, so it is not saved. */
	private transient BuildConfiguration buildConfiguration = null;
	/**
	 * Empty by default, and no factory sets it.
	 */
	private String buildTarget = "";
	private String locationOfInstaller = "";
	private String locationOfResponseFile = "";
	private String internalUID = "";
	private String referenceID = "";
	private String executable = "";
	private String installationCommand = "";
	/**
	 * Defaults to true, while insideContainer defaults to false; no factory changes either one.
	 */
	private boolean removeInstaller = true;
	private boolean insideContainer = false;

	/** An installer built earlier with this designer, taken from disk, with its response file. */
	public static DockerApplicationInstaller newIABasedApplicationInstaller(String location, String responseFile) {
		// Leaves iaInstaller true and thisInstaller false, so the result counts as a
		// designer-built installer found at the given location.
		DockerApplicationInstaller installer = new DockerApplicationInstaller();
		installer.setLocationOfInstaller(location);
		installer.setLocationOfResponseFile(responseFile);
		return installer;
	}

	/** This project's installer, built for the given configuration, with its response file. */
	public static DockerApplicationInstaller newIABasedThisInstaller(BuildConfiguration configuration, String responseFile) {
		DockerApplicationInstaller installer = new DockerApplicationInstaller();
		// Marking it as this project's installer ties it to the configuration, and the installer
		// location is left empty.
		installer.setThisInstaller(true);
		installer.setBuildConfiguration(configuration);
		installer.setLocationOfResponseFile(responseFile);
		return installer;
	}

	/** Another vendor's installer: the executable is added to the image and run with the command. */
	public static DockerApplicationInstaller newNonIABasedInstaller(String executable, String command, String responseFile) {
		DockerApplicationInstaller installer = new DockerApplicationInstaller();
		installer.setIaInstaller(false);
		installer.setExecutable(executable);
		// The executable doubles as the installer location, so getLocationOfInstaller gives a path
		// for either kind. For example, newNonIABasedInstaller("setup.bin", "./setup.bin -i
		// silent", "r.properties") gives executable and location both "setup.bin", with
		// iaInstaller false.
		installer.setLocationOfInstaller(executable);
		installer.setInstallationCommand(command);
		installer.setLocationOfResponseFile(responseFile);
		return installer;
	}

	/**
	 * This is the flag that tells another vendor's installer, which has an installation command,
	 * apart from the designer's own two kinds.
	 */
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
