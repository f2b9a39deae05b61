/*
 * Describes how to reach a container engine: host, port, server type, credentials, and a raw list
 * of images. Values are stored as given and returned unchanged.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

import java.util.List;

public final class DockerEngine extends ProjectObject {

	private String host = new String();;
	/**
	 * The port is kept as text and is never parsed, so a value that is not a number is accepted.
	 */
	private String portNumber = new String();;
	/**
	 * Null until set; ServerType currently offers only Local.
	 */
	private ServerType serverType = null;
	private String userName = new String();
	private String password = new String();
	/**
	 * Raw list that starts null, so callers must check for null before iterating.
	 */
	private List dockerImages = null;

	public String getHost() {
		return host;
	}

	public void setHost(String Host) {
		host = Host;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String PortNumber) {
		portNumber = PortNumber;
	}

	public ServerType getServerType() {
		return serverType;
	}

	public void setServerType(ServerType type) {
		serverType = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String UserName) {
		userName = UserName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String Password) {
		password = Password;
	}

	public List getDockerImages() {
		return dockerImages;
	}

	public void setDockerImages(List DockerImages) {
		dockerImages = DockerImages;
	}

}
