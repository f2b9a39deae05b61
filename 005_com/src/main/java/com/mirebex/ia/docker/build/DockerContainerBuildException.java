/*
 * A checked exception for container builds that carries only a message and no cause.
 */
package com.mirebex.ia.docker.build;

public class DockerContainerBuildException extends Exception {

	public DockerContainerBuildException(String message) {
		super(message);
	}
}
