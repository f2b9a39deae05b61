package com.mirebex.ia.docker.datastructures;

/**
 * Product information shown for a container.
 */
public class DockerProductInformation {
}
