/*
 * Immutable login data that SSHUtils reads each time it opens a session. The port is fixed at 22
 * there, so it is not kept here.
 */
package com.mirebex.ia.sshutils;

/**
 * Where and as whom an SSH session (port 22) logs in.
 */
public class SSHConfigSpec {

	private final String host;
	private final String userName;
	private final String password;

	public SSHConfigSpec(String host, String userName, String password) {
		this.host = host;
		this.userName = userName;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
