/*
 * A record of one Docker image: repo tag, size and id as text, repository name, whether it is an
 * official image, a local location, an output archive and the installer information for it. Every
 * string defaults to empty, the installer information to null, and the official flag to false.
 * Nothing here validates or parses any of these values.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The base image of a container and the installers that go into it.
 */
public class DockerImage extends AbstractScriptObject {

	/** Where the Dockerfile puts the application installers in a Linux image; ends with '/'. */
	public static final String APPLICATION_INSTALLATION_DIRECTORY_ON_LINUX = "/opt/";

	private String repoTag = "";
	/**
	 * Kept as text; nothing in this class parses it or converts units.
	 */
	private String size = "";
	private String repositoryName = "";
	/**
	 * Null until set. It holds the list of installers and the reference ID for this image, shared
	 * by reference with whoever set it.
	 */
	private DockerAppInstallerInformation appInstalllationInformation = null;
	/**
	 * Empty until set; this class itself never writes an archive.
	 */
	private String outputArchive = "";
	private String locationOnLocal = "";
	private String id = "";
	/**
	 * Defaults to false until a caller marks the image as official.
	 */
	private boolean officialDockerImage = false;

	public boolean isOfficialDockerImage() {
		return officialDockerImage;
	}

	public void setOfficialDockerImage(boolean officialDockerImage) {
		this.officialDockerImage = officialDockerImage;
	}

	public String getRepoTag() {
		return repoTag;
	}

	public void setRepoTag(String repoTag) {
		this.repoTag = repoTag;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public DockerAppInstallerInformation getAppInstalllationInformation() {
		return appInstalllationInformation;
	}

	public void setAppInstalllationInformation(DockerAppInstallerInformation appInstalllationInformation) {
		this.appInstalllationInformation = appInstalllationInformation;
	}

	public String getOutputArchive() {
		return outputArchive;
	}

	public void setOutputArchive(String outputArchive) {
		this.outputArchive = outputArchive;
	}

	public String getLocationOnLocal() {
		return locationOnLocal;
	}

	public void setLocationOnLocal(String locationOnLocal) {
		this.locationOnLocal = locationOnLocal;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
