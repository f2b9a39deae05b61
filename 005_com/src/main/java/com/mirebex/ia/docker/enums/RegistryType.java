/*
 * Two constants; DockerRegistry's type field stays null until one of them is set.
 */
package com.mirebex.ia.docker.enums;

/**
 * Where a Docker image is searched, pulled or pushed: the public hub or a private registry.
 */
public enum RegistryType {
	PUBLIC, PRIVATE
}
