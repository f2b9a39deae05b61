/*
 * A Runnable that sets the builder's workflow-engine cancelled flag to true on whatever thread
 * runs it. It neither waits for the build nor checks it.
 */
package com.mirebex.ia.docker.build;

/**
 * Cancels a running Docker container build; its workflow stops before its next step.
 */
public class DockerContainerBuildCancelThread implements Runnable {

	private final AbstractDockerContainerBuilder builder;

	public DockerContainerBuildCancelThread(AbstractDockerContainerBuilder builder) {
		this.builder = builder;
	}

	public void run() {
		builder.setWorkflowEngineCancelled(true);
	}
}
