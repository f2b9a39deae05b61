/*
 * A record of one registry connection: its type, URL, port, user name, password and repository
 * name. The type starts as null, so neither PUBLIC nor PRIVATE is assumed until it is set, and
 * every string starts empty.
 */
package com.mirebex.ia.docker.datastructures;

import com.mirebex.ia.docker.enums.RegistryType;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * The registry a Docker container build configuration searches and pulls its images from.
 */
public class DockerRegistry extends AbstractScriptObject {

	/**
	 * Null until set, so a caller that switches on it must handle the unset case first.
	 */
	private RegistryType registryType;
	private String registryURL = "";
	/**
	 * Kept as text; an empty string means no port was given, and nothing here parses it.
	 */
	private String portNumber = "";
	private String userName = "";
	/**
	 * Stored and returned exactly as given; no transformation happens in this class.
	 */
	private String password = "";
	private String repositoryName = "";

	public RegistryType getRegistryType() {
		return registryType;
	}

	public void setRegistryType(RegistryType registryType) {
		this.registryType = registryType;
	}

	public String getRegistryURL() {
		return registryURL;
	}

	public void setRegistryURL(String registryURL) {
		this.registryURL = registryURL;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}
}
