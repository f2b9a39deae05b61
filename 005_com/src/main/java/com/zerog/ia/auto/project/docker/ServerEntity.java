/*
 * Describes a server by host name, IP address, port, server type and login credentials. Strings
 * start empty and the type starts null, and every setter replaces its field directly.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

public final class ServerEntity extends ProjectObject {

	private String hostName = new String();;
	private String ipAddress = new String();;
	/**
	 * The port is held as text, with no numeric parsing or range check.
	 */
	private String portNumber = new String();;
	/**
	 * Null until set; ServerType currently has only Local.
	 */
	private ServerType serverType = null;
	private String userName = new String();
	private String password = new String();

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String HostName) {
		hostName = HostName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String IpAddress) {
		ipAddress = IpAddress;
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

}
