/*
 * SSHUtils throws it when a remote command ends with exit status -1, which it treats as no status
 * received.
 */
package com.mirebex.ia.sshutils;

/**
 * Thrown when a command sent over SSH ends without an exit status, or a remote step fails.
 */
public class RemoteExecutionException extends Exception {

	public RemoteExecutionException() {
		super("Remote execution failed");
	}

	public RemoteExecutionException(String message) {
		super(message);
	}
}
