package com.mirebex.ia.docker.workflow;

/**
 * The data that the steps of a Docker container build share.
 */
public interface DockerContainerBuildWorkFlowData {
}
