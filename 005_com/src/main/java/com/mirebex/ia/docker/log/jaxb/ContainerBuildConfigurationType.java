/*
 * A JAXB type for one configuration's entry in the log: its name, begin, end and status,
 * marshalled from the fields in that order. Begin and end are plain strings, so they are written
 * verbatim in whatever format the caller supplies.
 */
package com.mirebex.ia.docker.log.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The log entry of one Docker build configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerBuildConfigurationType", propOrder = { "nameOfContainerConfiguration", "configurationBuildBegin",
		"configurationBuildEnd", "buildStatus" })
public class ContainerBuildConfigurationType {

	// The three strings have setters only; FIELD access lets JAXB read them anyway.
	@XmlElement(name = "NameOfContainerConfiguration")
	protected String nameOfContainerConfiguration;
	@XmlElement(name = "ConfigurationBuildBegin")
	protected String configurationBuildBegin;
	@XmlElement(name = "ConfigurationBuildEnd")
	protected String configurationBuildEnd;
	// Null until set, in which case no BuildStatus element is written for this configuration.
	@XmlElement(name = "BuildStatus")
	protected BuildStatusType buildStatus;

	public void setNameOfContainerConfiguration(String value) {
		this.nameOfContainerConfiguration = value;
	}

	public void setConfigurationBuildBegin(String value) {
		this.configurationBuildBegin = value;
	}

	public void setConfigurationBuildEnd(String value) {
		this.configurationBuildEnd = value;
	}

	public BuildStatusType getBuildStatus() {
		return buildStatus;
	}

	public void setBuildStatus(BuildStatusType value) {
		this.buildStatus = value;
	}
}
