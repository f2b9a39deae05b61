package com.zerog.ia.designer.build;

import com.mirebex.ia.docker.datastructures.DockerContainer;
import com.mirebex.ia.docker.datastructures.DockerFileData;

/**
 * A Docker build configuration of a project: its name, where its output goes, the container to
 * build and the Dockerfile it is built from.
 */
public class DockerContainerBuildConfiguration {

	private String nameOfConfiguration = "";
	private String buildOutputLocation = "";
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
}
