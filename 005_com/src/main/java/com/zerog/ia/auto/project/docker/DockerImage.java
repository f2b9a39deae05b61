package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

/**
 * Describes a container image: repository tag, size, repository name, ID, an output archive path,
 * a local location, and whether it is an official image. It links to
 * DockerAppInstallerInformation, which holds the installers for the image. Each accessor just
 * reads or replaces its field.
 */
public final class DockerImage extends ProjectObject {
	
	private String repoTag = new String();
	/**
	 * Size is kept as text and is not parsed or checked.
	 */
	private String size = new String();
	private String repositoryName = new String();
	/**
	 * Null until set, so an image can have no installer information attached.
	 */
	private DockerAppInstallerInformation appInstalllationInformation = null;
	private String outputArchive = new String();
	private String locationOnLocal = new String();
	/**
	 * Starts true, unlike the other boolean flags in this package, which start false.
	 */
	private boolean officialDockerImage = true;
	private String id = new String();
	
	public String getRepoTag() {
		return repoTag;
	}
	public void setRepoTag(String RepoTag) {
		repoTag = RepoTag;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String Size) {
		size = Size;
	}
	
	public String getRepositoryName() {
		return repositoryName;
	}
	public void setRepositoryName(String RepositoryName) {
		repositoryName = RepositoryName;
	}
	
	public DockerAppInstallerInformation getAppInstalllationInformation() {
		return appInstalllationInformation;
	}
	public void setAppInstalllationInformation(DockerAppInstallerInformation AppInstalllationInformation) {
		appInstalllationInformation = AppInstalllationInformation;
	}
		
	public String getOutputArchive(){
		return outputArchive;
	}

	public void setOutputArchive(String OutputArchive){
		outputArchive = OutputArchive;
	}
	public String getLocationOnLocal() {
		return locationOnLocal;
	}
	public void setLocationOnLocal(String LocationOnLocal) {
		locationOnLocal = LocationOnLocal;
	}
	
	public boolean getOfficialDockerImage() {
		return officialDockerImage;
	}
	public void setOfficialDockerImage(boolean OfficialDockerImage) {
		officialDockerImage = OfficialDockerImage;
	}
	public String getId() {
		return id;
	}

	public void setId(String Id) {
		id = Id;
	}

}
