/*
 * Gathers everything about one container in a project: its name, version, ID, info text, start-up
 * command, and the linked image, engine, product information and licence objects. It also holds
 * the choices made after a build: deploy, export to the build machine, start, and push to a
 * registry with that registry's address, repository and credentials. The linked objects form a
 * tree: the image leads to installer information, and the engine has its own image list. Every
 * member is a plain field accessor with no validation or side effects.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

public final class DockerContainer extends ProjectObject {

	/**
	 * String fields start empty rather than null, so string reads before setup return "" instead
	 * of failing.
	 */
	private String containerName = new String();
	private String containerVersion = new String();
	private String containerUUID = new String();
	/**
	 * The licence, image, product information and engine links all start null and stay null until
	 * their setters run.
	 */
	private EULA containerEULA = null;
	private String containerInfo = new String();
	/**
	 * All post-build flags start false, so a new container does none of the deploy, export, start
	 * or push steps unless a caller sets them.
	 */
	private boolean deployAfterBuild= false;
	private String applicationURL = new String();
	private DockerImage dockerImage = null;
	/**
	 * Holds a single DockerProductInformation object, not a list; the actual property list is
	 * inside that object.
	 */
	private DockerProductInformation productInfoList = null;
	private String startUpCommand = new String();
	private DockerEngine dockerEngine = null;
	private boolean exportToBuildMachine = false;
	private boolean startContainerAfterBuild = false;
	private boolean pushToRegistry = false;
	/**
	 * The push registry settings are plain strings here, separate from the DockerRegistry type,
	 * and are kept whether or not pushToRegistry is set.
	 */
	private String pushRegistryType = new String();
	private String pushRegistryURL = new String();
	private String pushRepositoryName = new String();
	private String pushRegistryUsername = new String();
	private String pushRegistryPassword = new String();

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String ContainerName) {
		this.containerName = ContainerName;
	}

	public String getContainerVersion() {
		return containerVersion;
	}

	public void setContainerVersion(String ContainerVersion) {
		this.containerVersion = ContainerVersion;
	}

	public String getContainerUUID() {
		return containerUUID;
	}

	public void setContainerUUID(String ContainerUUID) {
		this.containerUUID = ContainerUUID;
	}
	/**
	 * Can return null when no licence has been attached.
	 */
	public EULA getContainerEULA() {
		return containerEULA;
	}
	public void setContainerEULA(EULA ContainerEULA) {
		this.containerEULA = ContainerEULA;
	}
	
	public String getContainerInfo() {
		return containerInfo;
	}
	public void setContainerInfo(String ContainerInfo) {
		this.containerInfo = ContainerInfo;
	}

	public boolean getDeployAfterBuild() {
		return deployAfterBuild;
	}
	public void setDeployAfterBuild(boolean DeployAfterBuild) {
		this.deployAfterBuild = DeployAfterBuild;
	}
	public String getApplicationURL() {
		return applicationURL;
	}

	public void setApplicationURL(String ApplicationURL) {
		this.applicationURL = ApplicationURL;
	}
	/**
	 * Returns the same image object that is stored, so edits to it change this container's image.
	 */
	public DockerImage getDockerImage() {
		return dockerImage;
	}
	public void setDockerImage(DockerImage dockerImage) {
		this.dockerImage = dockerImage;
	}

	public DockerProductInformation getProductInfoList() {
		return productInfoList;
	}
	
	public void setProductInfoList(DockerProductInformation ProductInfoList) {
		productInfoList = ProductInfoList;
	}
	public String getStartUpCommand() {
		return startUpCommand;
	}

	public void setStartUpCommand(String StartUpCommand) {
		startUpCommand = StartUpCommand;
	}
	
	/**
	 * May return null until an engine is assigned; the engine carries its own separate image list.
	 */
	public DockerEngine getDockerEngine() {
		return dockerEngine;
	}
	public void setDockerEngine(DockerEngine dockerEngine) {
		this.dockerEngine = dockerEngine;
	}

	public boolean getExportToBuildMachine() {
		return exportToBuildMachine;
	}

	public void setExportToBuildMachine(boolean ExportToBuildMachine) {
		exportToBuildMachine = ExportToBuildMachine;
	}
	
	public boolean getStartContainerAfterBuild() {
		return startContainerAfterBuild;
	}

	public void setStartContainerAfterBuild(boolean StartContainerAfterBuild) {
		startContainerAfterBuild = StartContainerAfterBuild;
	}
	
	/**
	 * The flag and the push strings are independent: setting the flag does not check that URL,
	 * repository or credentials are filled in.
	 */
	public boolean getPushToRegistry() {
		return pushToRegistry;
	}

	public void setPushToRegistry(boolean PushToRegistry) {
		pushToRegistry = PushToRegistry;
	}
	
	public String getPushRegistryType() {
		return pushRegistryType;
	}

	public void setPushRegistryType(String PushRegistryType) {
		pushRegistryType = PushRegistryType;
	}
	public String getPushRegistryURL() {
		return pushRegistryURL;
	}

	public void setPushRegistryURL(String PushRegistryURL) {
		pushRegistryURL = PushRegistryURL;
	}
	
	public String getPushRepositoryName() {
		return pushRepositoryName;
	}

	public void setPushRepositoryName(String PushRepositoryName) {
		pushRepositoryName = PushRepositoryName;
	}
	
	public String getPushRegistryUsername() {
		return pushRegistryUsername;
	}

	public void setPushRegistryUsername(String PushRegistryUsername) {
		pushRegistryUsername = PushRegistryUsername;
	}
	
	public String getPushRegistryPassword() {
		return pushRegistryPassword;
	}

	/**
	 * Stores the value as given; the getter returns the same string with no encoding applied.
	 */
	public void setPushRegistryPassword(String PushRegistryPassword) {
		pushRegistryPassword = PushRegistryPassword;
	}
}
