package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.AbstractScriptObject;
import java.util.UUID;
import com.zerog.util.IAResourceBundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.PasswordCipher;

/**
 * This is a dataStructure Class which represents all the information that is required for
 * a Docker Container. It has information related to the application/product, an 
 * EULA/License File, Docker Image, Docker Engine (Host System) and Build Configuration.
 * Note: Each new Docker Container build is associated with an unique UUID.
 */

public class DockerContainer extends AbstractScriptObject
{
	/**
	 * This is the default command which is used to start/run a DockerContainer
	 * The Container Name and Container Version would be appended to this Start Command
	 */
	public static final String DEFAULT_START_COMMAND_FOR_THIS_CONTAINER = "docker run -d ";
	private String containerName = "";
	private String containerVersion = "";
	/**
	 * This stays "" unless a factory or caller assigns a generated UUID.
	 */
	private String containerUUID = "";
	private EULA containerEULA = new EULA();
	private String containerInfo = "";
		
	private boolean deployAfterBuild = false;
	private String applicationURL = "";
	
	/**
	 * The image is null until set. Only createBasicDockerContainer and generateCopyOf set one.
	 */
	private DockerImage dockerImage = null;
	private boolean exportToBuildMachine = false;
	private boolean startContainerAfterBuild = false;

	private boolean pushToRegistry = false;
	
	/**
	 * This value is read from the resource bundle once, when the class loads. A locale change
	 * after that does not alter it.
	 */
	public static final String DEFAULT_PUSH_REGISTRY_TYPE = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerHub");
	private String pushRegistryType = DEFAULT_PUSH_REGISTRY_TYPE;
	private String pushRegistryURL = "";
	private String pushRepositoryName = "";
	private String pushRegistryUsername = "";
	private String pushRegistryPassword = "";
	
	/**
	 * The list is null until set, and no factory here creates one.
	 */
	private List<DockerProductInformation> productInfoList = null;
	/**
	 * This field is null until set. Only createBasicDockerContainer builds a default value from
	 * the name and version.
	 */
	private String startUpCommand; // this is the variable which stores the start-up command which would be used when a docker container is started.

	private DockerEngine dockerEngine = new DockerEngine();
	
	/**
	 * This method can be used to create a basic Docker Container.  A basic Docker Container takes its name, version, description
	 * and license file from the installer and leaves the registry, image and engine fields blank.  This is useful in places where
	 * a Docker Container is required, but since it is not yet configured, we can still create one and then later on can populate
	 * it with actual values.
	 * @return The basic Docker Container that is created.
	 */
	public static DockerContainer createBasicDockerContainer(Installer installer, final String filePath) {
		// Unlike generateEmptyDockerContainer, this fills every nested object with blank values.
		// Callers can therefore read the image, its installer list and the engine without null
		// checks.
		final DockerContainer dockerContainer = new DockerContainer();
		// keeps the default (blank) name unless one is found below
		String tempContainerName = dockerContainer.getContainerName();
		final ZGDesignTimePathManager zgDesignTimePathManager = (ZGDesignTimePathManager) ZGDesignTimePathManager.getInstance();
		// In template mode the name comes from the project file; in every other case it comes from
		// the product name.
		if (zgDesignTimePathManager != null && zgDesignTimePathManager.isTemplateMode()) {
			final String fileName = installer.getProjectFile().getName();
			if (fileName != null && !"".equals(fileName)) {
				// The project file name must contain ".iap_xml", and everything before its first
				// occurrence becomes the container name, so "MyApp.iap_xml" gives "MyApp". If the
				// suffix is absent, indexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException. An empty or null file name skips this and
				// leaves the name blank.
				tempContainerName = fileName.substring(0, fileName.indexOf(".iap_xml"));
			}
			
		} else {
			// A null or whitespace-only product name falls back to "install". A name with content
			// is kept as is, without trimming.
			tempContainerName = (installer.getInstallerInfoData().getProductName() == null || "".equals(installer.getInstallerInfoData().getProductName().trim())) ? "install" : installer.getInstallerInfoData().getProductName();
		}
		dockerContainer.setContainerName(tempContainerName);
		dockerContainer.setContainerVersion(installer.getInstallerInfoData().getVersionAsString());
		dockerContainer.setContainerInfo(installer.getInstallerInfoData().getProductDescription());
		final EULA eula = new EULA();
		eula.setLicenseFilePath(filePath);
		dockerContainer.setContainerEULA(eula);
		final String containerUID = UUID.randomUUID().toString();
		dockerContainer.setContainerUUID(containerUID);
		// The start-up command is built from the name and version already stored above, both
		// lowercased. For example, name "MyApp" and version "1.0" give "docker run -d myapp:1.0".
		// The trailing space in the default command separates it from the image reference.
		dockerContainer.setStartUpCommand(DEFAULT_START_COMMAND_FOR_THIS_CONTAINER + dockerContainer.getContainerName().toLowerCase() + ":" + dockerContainer.getContainerVersion().toLowerCase());
		// These reset the push settings to the same values the field initializers give, so the
		// result does not depend on those defaults.
		dockerContainer.setPushToRegistry(false);
		dockerContainer.setPushRegistryType(DEFAULT_PUSH_REGISTRY_TYPE);
		dockerContainer.setPushRegistryURL("");
		dockerContainer.setPushRepositoryName("");
		dockerContainer.setPushRegistryUsername("");
		dockerContainer.setPushRegistryPassword("");
		// The image gets an empty installer list rather than null, so generateCopyOf can iterate
		// over a container built here.
		final DockerImage dckrImg = new DockerImage();
		dckrImg.setRepositoryName("");
		dckrImg.setId("");
		dckrImg.setRepoTag("");
		dckrImg.setSize("");
		final DockerAppInstallerInformation dockerAppInstalllationInformation = new DockerAppInstallerInformation();
		dockerAppInstalllationInformation.setInstallers(new ArrayList<DockerApplicationInstaller>());
		dckrImg.setAppInstalllationInformation(dockerAppInstalllationInformation);
		dockerContainer.setDockerImage(dckrImg);
		// A new engine with blank fields replaces the one created by the field initializer.
		final DockerEngine engine = new DockerEngine();
		engine.setHost("");
		engine.setPortNumber("");
		engine.setUserName("");
		engine.setPassword("");
		dockerContainer.setDockerEngine(engine);
		// The image list is attached after the engine is set on the container. This still reaches
		// the container, because the container holds the same engine object.
		engine.setDockerImages(new ArrayList<DockerImage>());
		return dockerContainer;
	}
	
	/**
	 * This method can be used to generate a Docker Container.
	 * A Docker Container can be generated using a Docker Container Name, Docker Container Version and Description
	 * 
	 * @param containerName The Docker Container Name
	 * @param containerVersion The Docker Container Version
	 * @param containerDescription The Docker Container Description
	 * @return The Docker Container that is generated
	 */
	public static DockerContainer generateEmptyDockerContainer(final String containerName,final String containerVersion, final String containerDescription)
	{
		// Only name, version and description are set here. The UUID stays "", the start-up
		// command, image and product list stay null, and the EULA and engine are the blank
		// defaults from the field initializers.
		final DockerContainer returnContainer = new DockerContainer();
		returnContainer.setContainerName(containerName);
		returnContainer.setContainerVersion(containerVersion);
		returnContainer.setContainerInfo(containerDescription);
		return returnContainer;
	}
	
	/**
	 * This method can be used to generate a copy of a Docker Container that is passed as a method parameter
	 * 
	 * @param dockerContainerRef It is the Docker Container Reference which is used to create the copy of the Container
	 * @return The Copy of the Docker Container that is passed
	 */
	public static DockerContainer generateCopyOf(final DockerContainer dockerContainerRef, final Installer installer)
	{
		final DockerContainer copyOfContainer = new DockerContainer();
		copyOfContainer.setContainerName(dockerContainerRef.getContainerName());
		copyOfContainer.setContainerVersion(dockerContainerRef.getContainerVersion());
		copyOfContainer.setContainerInfo(dockerContainerRef.getContainerInfo());
		// The copy and the source share the same EULA object, because the setter stores the
		// reference it is given. A change to one container's EULA is seen by the other.
		copyOfContainer.setContainerEULA(dockerContainerRef.getContainerEULA());
		// The copy always gets a freshly generated UUID, never the source's UUID, so two
		// containers never share an identifier through copying.
		final String containerUID = UUID.randomUUID().toString();
		copyOfContainer.setContainerUUID(containerUID);
		copyOfContainer.setStartUpCommand(dockerContainerRef.getStartUpCommand());
		copyOfContainer.setDeployAfterBuild(dockerContainerRef.isDeployAfterBuild());
		copyOfContainer.setApplicationURL(dockerContainerRef.getApplicationURL());
		// The product information list is shared by reference in the same way, and it stays null
		// if the source never set one.
		copyOfContainer.setProductInfoList(dockerContainerRef.getProductInfoList());
		copyOfContainer.setExportToBuildMachine(dockerContainerRef.isExportToBuildMachine());
		copyOfContainer.setStartContainerAfterBuild(dockerContainerRef.isStartContainerAfterBuild());
		copyOfContainer.setPushToRegistry(dockerContainerRef.getPushToRegistry());
		copyOfContainer.setPushRegistryType(dockerContainerRef.getPushRegistryType());
		copyOfContainer.setPushRegistryURL(dockerContainerRef.getPushRegistryURL());
		copyOfContainer.setPushRepositoryName(dockerContainerRef.getPushRepositoryName());
		copyOfContainer.setPushRegistryUsername(dockerContainerRef.getPushRegistryUsername());
		// The registry password is copied as stored, while the engine password below passes
		// through PasswordCipher with the given installer first.
		copyOfContainer.setPushRegistryPassword(dockerContainerRef.getPushRegistryPassword());
		
		
		// The engine is rebuilt as a new object so host, port and user changes on the copy do not
		// reach the source. The source's engine must be non-null.
		final DockerEngine dockerEngineRef = new DockerEngine();
		dockerEngineRef.setHost(dockerContainerRef.getDockerEngine().getHost());
		dockerEngineRef.setPortNumber(dockerContainerRef.getDockerEngine().getPortNumber());
		dockerEngineRef.setUserName(dockerContainerRef.getDockerEngine().getUserName());
		dockerEngineRef.setDockerImages(dockerContainerRef.getDockerEngine().getDockerImages());
		
		//scramble the Password for Host System
		final String tempPwdRef = (String) PasswordCipher.encrypt(dockerContainerRef.getDockerEngine().getPassword(), installer);
				
		//unscramble and set Password for Host System
		final String scramblePassword = (String) PasswordCipher.decrypt(tempPwdRef, installer);
		// The engine password stored on the copy is the result of the scramble-then-unscramble
		// round trip, not the source value read directly.
		dockerEngineRef.setPassword(scramblePassword);
		
		final DockerImage dockerImageRef = new DockerImage();

		final List<DockerApplicationInstaller> appInstallerList = new ArrayList<DockerApplicationInstaller>();
		
		// The source container must hold a non-null Docker Image with non-null installer
		// information, or this loop throws NullPointerException. A container from
		// generateEmptyDockerContainer keeps dockerImage null, so it cannot be copied here without
		// first setting an image. Each installer entry becomes a new object, so adding or removing
		// entries in the copy's list leaves the source list unchanged.
		for(final DockerApplicationInstaller dockerApplicationInstaller : dockerContainerRef.getDockerImage().getAppInstalllationInformation().getInstallers())
		{
			final DockerApplicationInstaller dockerAppInstallerRef = new DockerApplicationInstaller();
			dockerAppInstallerRef.setBuildConfiguration(dockerApplicationInstaller.getBuildConfiguration());
			dockerAppInstallerRef.setBuildTarget(dockerApplicationInstaller.getBuildTarget());
			dockerAppInstallerRef.setExecutable(dockerApplicationInstaller.getExecutable());
			dockerAppInstallerRef.setIaInstaller(dockerApplicationInstaller.isIaInstaller());
			dockerAppInstallerRef.setInsideContainer(dockerApplicationInstaller.isInsideContainer());
			dockerAppInstallerRef.setInstallationCommand(dockerApplicationInstaller.getInstallationCommand());
			dockerAppInstallerRef.setInternalUID(dockerApplicationInstaller.getInternalUID());
			dockerAppInstallerRef.setLocationOfInstaller(dockerApplicationInstaller.getLocationOfInstaller());
			dockerAppInstallerRef.setLocationOfResponseFile(dockerApplicationInstaller.getLocationOfResponseFile());
			dockerAppInstallerRef.setReferenceID(dockerApplicationInstaller.getReferenceID());
			dockerAppInstallerRef.setRemoveInstaller(dockerApplicationInstaller.getRemoveInstaller());
			dockerAppInstallerRef.setThisInstaller(dockerApplicationInstaller.isThisInstaller());
			
			appInstallerList.add(dockerAppInstallerRef);
		
		}
		
		final DockerAppInstallerInformation dockerAppInstalllationInformation = new DockerAppInstallerInformation();
		dockerAppInstalllationInformation.setInstallers(appInstallerList);
		// The installer-information reference ID is carried over unchanged, while the installer
		// entries themselves are new objects.
		dockerAppInstalllationInformation.setReferenceID(dockerContainerRef.getDockerImage().getAppInstalllationInformation().getReferenceID());
		dockerImageRef.setAppInstalllationInformation(dockerAppInstalllationInformation);
		dockerImageRef.setRepositoryName(dockerContainerRef.getDockerImage().getRepositoryName());
		dockerImageRef.setLocationOnLocal(dockerContainerRef.getDockerImage().getLocationOnLocal());
		dockerImageRef.setRepoTag(dockerContainerRef.getDockerImage().getRepoTag());
		dockerImageRef.setOutputArchive(dockerContainerRef.getDockerImage().getOutputArchive());
		dockerImageRef.setSize(dockerContainerRef.getDockerImage().getSize());
		
		copyOfContainer.setDockerImage(dockerImageRef);
		copyOfContainer.setDockerEngine(dockerEngineRef);
		return copyOfContainer;
	}
	
	/**
	 * Gets the name of the current Docker Container
	 * @return The Container Name
	 */
	public String getContainerName() {
		return containerName;
	}

	/**
	 * Sets the name of the current Docker Container
	 * @param containerName The Container Name
	 */
	public void setContainerName(final String containerName) {
		this.containerName = containerName;
	}

	/**
	 * Gets the version of the current Docker Container
	 * @return The Container Version
	 */
	public String getContainerVersion() {
		return containerVersion;
	}

	/**
	 * Sets the version of the current Docker Container
	 * @param containerVersion The Container Version
	 */
	public void setContainerVersion(final String containerVersion) {
		this.containerVersion = containerVersion;
	}

	/**
	 * Gets the UUID of the current Docker Container
	 * @return The Container UUID
	 */
	public String getContainerUUID() {
		return containerUUID;
	}

	/**
	 * Sets the Unique Identifier for the current Docker Container
	 * @param containerUUID The Container UUID
	 */
	public void setContainerUUID(final String containerUUID) {
		this.containerUUID = containerUUID;
	}

	/**
	 * This is to be used to check if the current Docker Container is to be deployed after the build
	 * @return Set to true, if the Docker Container is to be deployed after the build; otherwise set to false
	 */
	public boolean isDeployAfterBuild() {
		return deployAfterBuild;
	}

	/**
	 * This is to be used to set if the current Docker Container is to be deployed after the build
	 * @param deployAfterBuild Set to true, if the Docker Container is to be deployed after the build; otherwise set to false
	 */
	public void setDeployAfterBuild(final boolean deployAfterBuild) {
		this.deployAfterBuild = deployAfterBuild;
	}

	/**
	 * This gets the Application URL of the current Docker Container
	 * @return The Applicaion URL for the deployed Docker Container
	 */
	public String getApplicationURL() {
		return applicationURL;
	}

	/**
	 * This sets the Application URL of the current Docker Container
	 * @param applicationURL The Application URL for the deployed Docker Container
	 */
	public void setApplicationURL(final String applicationURL) {
		this.applicationURL = applicationURL;
	}

	/**
	 * Get the Start Command of the current Docker Container
	 * @return The Container Start Command
	 */
	public String getStartUpCommand() {
		return startUpCommand;
	}

	/**
	 * Set the Start Command of the current Docker Container
	 * @param startUpCommand The Container Start Command
	 */
	public void setStartUpCommand(final String startUpCommand) {
		this.startUpCommand = startUpCommand;
	}

	/**
	 * Gets the EULA for the current Docker Container
	 * @return The Container EULA
	 */
	public EULA getContainerEULA() {
		return containerEULA;
	}

	/**
	 * Sets the EULA for the current Docker Container
	 * @param containerEULA The Container EULA
	 */
	public void setContainerEULA(final EULA containerEULA) {
		this.containerEULA = containerEULA;
	}

	/**
	 * Gets the Docker Image that corresponds to the current Docker Container
	 * @return The Container Image
	 */
	public DockerImage getDockerImage() {
		return dockerImage;
	}

	/**
	 * Sets the Docker Image that corresponds to the current Docker Container
	 * @param dockerImage The Container Image
	 */
	public void setDockerImage(final DockerImage dockerImage) {
		this.dockerImage = dockerImage;
	}

	/**
	 * Gets the Container Information for the current Docker Container
	 * @return The Container Info
	 */
	public String getContainerInfo() {
		return containerInfo;
	}

	/**
	 * Sets the Container Information for the current Docker Container
	 * @param containerInfo The Container Info
	 */
	public void setContainerInfo(final String containerInfo) {
		this.containerInfo = containerInfo;
	}

	/**
	 * Gets the list of Docker Product Information of the current Docker Container.
	 * @return The Container's Product information
	 */
	public List<DockerProductInformation> getProductInfoList() {
		return productInfoList;
	}

	/**
	 * Sets the list of Docker Product Information of the current Docker Container.
	 * @param productInfoList The Container's Product information
	 */
	public void setProductInfoList(final List<DockerProductInformation> productInfoList) {
		this.productInfoList = productInfoList;
	}

	/**
	 * Gets the current Docker Container's Docker Engine (Host System).
	 * @return The Container's Docker Engine
	 */
	public DockerEngine getDockerEngine() {
		return dockerEngine;
	}

	/**
	 * Sets the current Docker Container's Docker Engine (Host System).
	 * @param dockerEngine The Container's Docker Engine
	 */
	public void setDockerEngine(final DockerEngine dockerEngine) {
		this.dockerEngine = dockerEngine;
	}

	/**
	 * This is to be used to check if the built current Docker Container is to be exported to the build Docker Engine (Host System)
	 * @return Set to true, if the current Docker Container is to be exported to the build Docker Engine (Host System); otherwise set to false
	 */
	public boolean isExportToBuildMachine() {
		return exportToBuildMachine;
	}

	/**
	 * This is to be used to set if the built current Docker Container is to be exported to the build Docker Engine (Host System)
	 * @param exportToBuildMachine Set to true, if the current Docker Container is to be exported to the build Docker Engine (Host System); otherwise set to false 
	 */
	public void setExportToBuildMachine(final boolean exportToBuildMachine) {
		this.exportToBuildMachine = exportToBuildMachine;
	}

	/**
	 * This is to be used to check if Docker Container is to be started on the build Docker Engine (Host System).
	 * @return Set to true, if the current Docker Container is to be started on the build Docker Engine (Host System); otherwise set to false. 
	 */
	public boolean isStartContainerAfterBuild() {
		return startContainerAfterBuild;
	}

	/**
	 * This is to be used to set if Docker Container is to be started on the build Docker Engine (Host System).
	 * @param startContainerAfterBuild Set to true, if the current Docker Container is to be started on the build Docker Engine (Host System); otherwise set to false. 
	 */
	public void setStartContainerAfterBuild(final boolean startContainerAfterBuild) {
		this.startContainerAfterBuild = startContainerAfterBuild;
	}

	/**
	 * This is to be used to get if the image of the current Docker Container is to be pushed to Docker Registry after build.
	 * @return Set to true, if the current Docker Container is to be pushed to Docker Registry; otherwise set to false. 
	 */
	public boolean getPushToRegistry() {
		return pushToRegistry;
	}
	
	/**
	 * This is to be used to set if the image of the current Docker Container is to be pushed to Docker Registry after build.
	 * @param pushToRegistry Set to true, if the current Docker Container is to be pushed to Docker Registry; otherwise set to false. 
	 */
	public void setPushToRegistry(final boolean pushToRegistry) {
		this.pushToRegistry = pushToRegistry;
	}

	/**
	 * This gets the type of the registry to which the current Docker Container is to be pushed after build.
	 * @return The type of the registry to which the current Docker Container is to be pushed to
	 */
	public String getPushRegistryType() {
		return pushRegistryType;
	}
	
	/**
	 * This sets the type of the registry to which the current Docker Container is to be pushed after build.
	 * @param pushRegistryType The type of the registry to which the current Docker Container is to be pushed to
	 */
	public void setPushRegistryType(final String pushRegistryType) {
		this.pushRegistryType = pushRegistryType;
	}
	
	/**
	 * This gets the registry URL to which the current Docker Container is to be pushed after build.
	 * @return The registry URL to which the current Docker Container is to be pushed to
	 */
	public String getPushRegistryURL() {
		return pushRegistryURL;
	}

	/**
	 * This sets the registry URL to which the current Docker Container is to be pushed after build.
	 * @param pushRegistryURL The registry URL to which the current Docker Container is to be pushed to
	 */
	public void setPushRegistryURL(final String pushRegistryURL) {
		this.pushRegistryURL = pushRegistryURL;
	}

	/**
	 * This gets the name of the repository of the registry to which the current Docker Container is to be pushed after build.
	 * @return The registry repository name to which the current Docker Container is to be pushed to
	 */
	public String getPushRepositoryName() {
		return pushRepositoryName;
	}

	/**
	 * This sets the name of the repository of the registry to which the current Docker Container is to be pushed after build.
	 * @param pushRepositoryName The registry repository name to which the current Docker Container is to be pushed to
	 */
	public void setPushRepositoryName(final String pushRepositoryName) {
		this.pushRepositoryName = pushRepositoryName;
	}

	/**
	 * This gets the user name of the registry to which the current Docker Container is to be pushed after build.
	 * @return The username of the registry to which the current Docker Container is to be pushed to 
	 */
	public String getPushRegistryUsername() {
		return pushRegistryUsername;
	}

	/**
	 * This sets the user name of the registry to which the current Docker Container is to be pushed after build.
	 * @param pushRegistryUsername The username of the registry to which the current Docker Container is to be pushed to 
	 */
	public void setPushRegistryUsername(final String pushRegistryUsername) {
		this.pushRegistryUsername = pushRegistryUsername;
	}

	/**
	 * This gets the password of the registry to which the current Docker Container is to be pushed after build.
	 * @return The password of the registry to which the current Docker Container is to be pushed to
	 */
	public String getPushRegistryPassword() {
		return pushRegistryPassword;
	}
	
	/**
	 * This sets the password of the registry to which the current Docker Container is to be pushed after build.
	 * @param pushRegistryPassword The password of the registry to which the current Docker Container is to be pushed to
	 */
	public void setPushRegistryPassword(final String pushRegistryPassword) {
		this.pushRegistryPassword = pushRegistryPassword;
	}
}
