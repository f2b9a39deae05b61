/*
 * The registry that JAXB looks up when a context is built on this package. Each method returns a
 * fresh, empty instance of one log type, and the factory keeps no state between calls.
 */
package com.mirebex.ia.docker.log.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the elements of the Docker build log.
 */
@XmlRegistry
public class ObjectFactory {

	public ContainerBuildLogType createContainerBuildLogType() {
		return new ContainerBuildLogType();
	}

	public ContainerBuildInstanceType createContainerBuildInstanceType() {
		return new ContainerBuildInstanceType();
	}

	public ContainerBuildConfigurationType createContainerBuildConfigurationType() {
		return new ContainerBuildConfigurationType();
	}

	public BuildStatusType createBuildStatusType() {
		return new BuildStatusType();
	}

	public MessagesType createMessagesType() {
		return new MessagesType();
	}

	public OtherErrorsType createOtherErrorsType() {
		return new OtherErrorsType();
	}
}
