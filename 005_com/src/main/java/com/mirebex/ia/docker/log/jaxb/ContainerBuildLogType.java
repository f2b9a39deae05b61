/*
 * Declares ContainerBuildLog as the root element, with one ContainerBuildInstance child and a
 * created attribute on the root. Both stay null until set and are then left out of the output.
 */
package com.mirebex.ia.docker.log.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the Docker build log (Docker_Build_Log.xml).
 */
@XmlRootElement(name = "ContainerBuildLog")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerBuildLogType", propOrder = { "containerBuildInstance" })
public class ContainerBuildLogType {

	@XmlElement(name = "ContainerBuildInstance")
	protected ContainerBuildInstanceType containerBuildInstance;
	// Written as an attribute of the root rather than as a child element. The string is written as
	// given, so its format is up to the caller.
	@XmlAttribute(name = "created")
	protected String created;

	public ContainerBuildInstanceType getContainerBuildInstance() {
		return containerBuildInstance;
	}

	public void setContainerBuildInstance(ContainerBuildInstanceType value) {
		this.containerBuildInstance = value;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String value) {
		this.created = value;
	}
}
