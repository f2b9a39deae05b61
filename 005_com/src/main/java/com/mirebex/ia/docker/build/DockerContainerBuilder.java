/*
 * The contract for building one configuration's container. Callers register listeners, run
 * buildDockerContainer, may stop it with endBuildPrematurely, and then read the detailed results
 * of the workflow engine.
 */
package com.mirebex.ia.docker.build;

import com.mirebex.ia.workflow.WorkFlowEngineResultDetail;

import java.util.List;

/**
 * Builds the Docker container of one build configuration.
 */
public interface DockerContainerBuilder {

	/**
	 * Despite the plural name, each call adds exactly one listener.
	 */
	void addListeners(DockerContainerBuildListener listener);

	void removeListeners(DockerContainerBuildListener listener);

	void buildDockerContainer() throws DockerContainerBuildException;

	void endBuildPrematurely() throws DockerContainerBuildException;

	List<WorkFlowEngineResultDetail> getDockerBuildDetailedResults();
}
