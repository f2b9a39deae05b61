package com.zerog.ia.designer.build;

/**
 * An installer build configuration of a project, as a Docker container's application installer
 * refers to the one it is built from.
 */
public class BuildConfiguration {
}
