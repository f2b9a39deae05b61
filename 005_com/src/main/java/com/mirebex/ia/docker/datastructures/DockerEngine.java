/*
 * A plain script-object record of an engine connection: host, port, user name, password and the
 * list of images found there. All strings default to empty and the image list defaults to null.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;
import java.util.List;

/**
 * The Docker engine a container is built on: its remote API host and port, the SSH login on that
 * host (the password as stored in the project, encrypted) and the images found there.
 */
public class DockerEngine extends AbstractScriptObject {

	private String host = "";
	/**
	 * Kept as text rather than a number, so an empty string means unset and no parsing happens
	 * here.
	 */
	private String portNumber = "";
	private String userName = "";
	/**
	 * Stored and returned exactly as given; this class performs no encryption or decryption.
	 */
	private String password = "";
	/**
	 * Null until set. The setter keeps the given list itself, so later changes to that list show
	 * through the getter.
	 */
	private List<DockerImage> dockerImages = null;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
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

	public List<DockerImage> getDockerImages() {
		return dockerImages;
	}

	public void setDockerImages(List<DockerImage> dockerImages) {
		this.dockerImages = dockerImages;
	}
}
