/*
 * Holds the settings for one Docker container build configuration: a name, an output location, two
 * build flags, and references to container, Dockerfile, registry and tag data. Values move only
 * through the getters and setters, which read or replace fields directly without checks.
 */
package com.zerog.ia.auto.project;

import com.zerog.ia.auto.project.docker.DockerContainer;
import com.zerog.ia.auto.project.docker.DockerFile;
import com.zerog.ia.auto.project.docker.DockerRegistry;

import java.util.Vector;

public final class DockerContainerBuildConfiguration extends ProjectObject{

	/*
	 * Begin Variable Declarations
	*/
	
	private String nameOfConfiguration = new String("");
	/**
	 * Name and output location start as empty strings rather than null, so string methods can be
	 * called on them before any setter runs, unless a setter later stores null.
	 */
	private String buildOutputLocation =new String("");
	/**
	 * The defaults differ: addToProjectBuild starts true while buildContainer starts false.
	 */
	private boolean addToProjectBuild = true;
	/**
	 * The nested objects are built eagerly, so their getters return non-null instances that
	 * callers can edit in place until a setter replaces them or stores null.
	 */
	private DockerContainer containerSettings = new DockerContainer();
	private boolean buildContainer = false;
	private DockerFile dockerFileData = new DockerFile();
	/**
	 * This is a raw Vector, so the element type is not enforced. The getter hands back this same
	 * vector, which lets callers add or remove tags directly.
	 */
	private Vector tagsInDockerConfiguration = new Vector();
	private DockerRegistry dockerRegistryInfo = new DockerRegistry();
	
	/*
	 * End Variable Declarations
	*/
	
	/*
	 * Begin getters and setters
	*/
	
	public String getNameOfConfiguration() {
		return nameOfConfiguration;
	}

	public void setNameOfConfiguration(String NameOfConfiguration) {
		this.nameOfConfiguration = NameOfConfiguration;
	}

	public String getBuildOutputLocation() {
		return buildOutputLocation;
	}

	public void setBuildOutputLocation(String BuildOutputLocation) {
		this.buildOutputLocation = BuildOutputLocation;
	}

	public boolean getAddToProjectBuild() {
		return addToProjectBuild;
	}

	public void setAddToProjectBuild(boolean AddToProjectBuild) {
		this.addToProjectBuild = AddToProjectBuild;
	}

	public DockerContainer getContainerSettings() {
		return containerSettings;
	}

	public void setContainerSettings(DockerContainer ContainerSettings) {
		this.containerSettings = ContainerSettings;
	}

	public boolean getBuildContainer() {
		return buildContainer;
	}

	public void setBuildContainer(boolean BuildContainer) {
		this.buildContainer = BuildContainer;
	}

	public DockerFile getDockerFileData() {
		return dockerFileData;
	}

	public void setDockerFileData(DockerFile DockerFileData) {
		this.dockerFileData = DockerFileData;
	}

	public Vector getTagsInDockerConfiguration() {
		return tagsInDockerConfiguration;
	}

	public void setTagsInDockerConfiguration(Vector TagsInDockerConfiguration) {
		this.tagsInDockerConfiguration = TagsInDockerConfiguration;
	}

	public DockerRegistry getDockerRegistryInfo() {
		return dockerRegistryInfo;
	}

	public void setDockerRegistryInfo(DockerRegistry DockerRegistryInfo) {
		this.dockerRegistryInfo = DockerRegistryInfo;
	}
	
	/*
	 * End getters and setters
	*/
}
