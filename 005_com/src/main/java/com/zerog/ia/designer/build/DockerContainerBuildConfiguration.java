/*
 * Holds one Docker build configuration of a project and is stored in the project script through
 * AbstractScriptObject serialization. Two static factories create either a fresh configuration
 * built from the project's settings or a copy of an existing one under a new name.
 * createDockerFileForConfiguration derives the Dockerfile's folder from the formatted name and
 * writes the file. After a rename, the next call therefore writes to a different folder.
 */
package com.zerog.ia.designer.build;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerFileData;
import com.mirebex.ia.docker.datastructures.DockerRegistry;
import com.mirebex.ia.docker.utils.DockerFileIOUtils;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * A Docker build configuration of a project: its name, where its output goes, the container to
 * build and the Dockerfile it is built from.
 */
public class DockerContainerBuildConfiguration extends AbstractScriptObject {

	private String nameOfConfiguration = "";
	private String buildOutputLocation = "";
	/**
	 * New instances start with an empty container and empty Dockerfile data, so these getters
	 * return null only after a setter has been given null.
	 */
	private DockerContainer containerSettings = new DockerContainer();
	private DockerFileData dockerFileData = new DockerFileData();

	public String getNameOfConfiguration() {
		return nameOfConfiguration;
	}

	public void setNameOfConfiguration(String nameOfConfiguration) {
		this.nameOfConfiguration = nameOfConfiguration;
	}

	/**
	 * @return the name made safe for a folder name: every character other than a letter, digit,
	 *         '.', '-' or '_' becomes '_', so "Web App 1" gives "Web_App_1"
	 */
	public String getFormattedName() {
		// Example: "Web App 1" gives "Web_App_1", and "a/b" gives "a_b".
		return nameOfConfiguration.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public String getBuildOutputLocation() {
		return buildOutputLocation;
	}

	public void setBuildOutputLocation(String buildOutputLocation) {
		this.buildOutputLocation = buildOutputLocation;
	}

	public DockerContainer getContainerSettings() {
		return containerSettings;
	}

	public void setContainerSettings(DockerContainer containerSettings) {
		this.containerSettings = containerSettings;
	}

	public DockerFileData getDockerFileData() {
		return dockerFileData;
	}

	public void setDockerFileData(DockerFileData dockerFileData) {
		this.dockerFileData = dockerFileData;
	}

	/**
	 * A new configuration builds its container by default but is not added to the project build.
	 */
	private boolean buildContainer = true;
	private boolean addToProjectBuild = false;
	private boolean viewEditButtonEnabled = true;
	private DockerRegistry dockerRegistryInfo = new DockerRegistry();

	public boolean isBuildContainer() {
		return buildContainer;
	}

	public void setBuildContainer(boolean buildContainer) {
		this.buildContainer = buildContainer;
	}

	public boolean isAddToProjectBuild() {
		return addToProjectBuild;
	}

	public void setAddToProjectBuild(boolean addToProjectBuild) {
		this.addToProjectBuild = addToProjectBuild;
	}

	public boolean isViewEditButtonEnabled() {
		return viewEditButtonEnabled;
	}

	public void setViewEditButtonEnabled(boolean viewEditButtonEnabled) {
		this.viewEditButtonEnabled = viewEditButtonEnabled;
	}

	public DockerRegistry getDockerRegistryInfo() {
		return dockerRegistryInfo;
	}

	/** A name is valid when it is not blank and holds no character a file name can't hold. */
	public static boolean isValidName(String name) {
		// The class inside the regex rejects \ / : * ? " < > and |. For example, "a:b" and "   "
		// are invalid, while "App 1" is valid because getFormattedName later turns the space into
		// "_".
		return name != null && name.trim().length() > 0 && !name.matches(".*[\\\\/:*?\"<>|].*");
	}

	/** A new configuration of the project: its container gets the project's product settings. */
	public static DockerContainerBuildConfiguration generateNewDockerContainerCongifuration(String name, Installer installer) {
		DockerContainerBuildConfiguration configuration = new DockerContainerBuildConfiguration();
		configuration.setNameOfConfiguration(name);
		// The container is built from the project's settings with an empty second argument.
		configuration.setContainerSettings(DockerContainer.createBasicDockerContainer(installer, ""));
		return configuration;
	}

	/** A copy of the configuration under another name; the Dockerfile's text is copied too. */
	public static DockerContainerBuildConfiguration generateCopyOfDockerContainerConfiguration(DockerContainerBuildConfiguration source,
			String name, Installer installer) {
		DockerContainerBuildConfiguration configuration = new DockerContainerBuildConfiguration();
		configuration.setNameOfConfiguration(name);
		// Only the container, the two build flags and the Dockerfile text are carried over. The
		// output location, the registry info and the view/edit flag keep the values a new instance
		// starts with.
		configuration.setContainerSettings(DockerContainer.generateCopyOf(source.getContainerSettings(), installer));
		configuration.setBuildContainer(source.isBuildContainer());
		configuration.setAddToProjectBuild(source.isAddToProjectBuild());
		// Only the text is copied. The Dockerfile's name and location stay unset until
		// createDockerFileForConfiguration places the file under the new name.
		configuration.getDockerFileData().setContents(source.getDockerFileData().getContents());
		return configuration;
	}

	/**
	 * Places the configuration's Dockerfile in the project folder under DockerBuild/<formatted name>
	 * and writes it. A configuration with no Dockerfile text yet gets the template: a labelled
	 * section for the base image and one for the installers, which the settings screens fill in.
	 */
	public void createDockerFileForConfiguration(Installer installer) {
		// The $IA_PROJECT_DIR$ variable stays in the path. Example: "Web App 1" gives
		// "$IA_PROJECT_DIR$/DockerBuild/Web_App_1/Dockerfile".
		String folder = "$IA_PROJECT_DIR$/DockerBuild/" + getFormattedName();
		dockerFileData.setName("Dockerfile");
		dockerFileData.setParentLocation(folder);
		dockerFileData.setLocation(folder + "/Dockerfile");
		// Text made only of whitespace counts as empty and is replaced; any other text is kept as
		// it is.
		if (dockerFileData.getContents() == null || dockerFileData.getContents().trim().length() == 0) {
			dockerFileData.setContents("# " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerTemplateDockerImageLabel") + "\n"
					+ "# " + IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerTemplateDockerInstallersLabel") + "\n");
		}
		// Writes the data at the location set above.
		DockerFileIOUtils.writeAndSaveToDockerFile(dockerFileData);
	}

	public String toString() {
		return nameOfConfiguration;
	}
}
