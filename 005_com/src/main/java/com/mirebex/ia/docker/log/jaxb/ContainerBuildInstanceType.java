/*
 * A JAXB type for one build run: project name and file path, begin and end, then one
 * ContainerBuildConfiguration element per configuration, then OtherErrors. The configuration list
 * has no setter, so callers add entries to the live list that its getter creates on first use.
 */
package com.mirebex.ia.docker.log.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One run of the Docker build: the project, its begin and end, each configuration built and
 * errors outside the configurations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerBuildInstanceType", propOrder = { "nameOfProject", "pathOfProjectFile", "buildBegin", "buildEnd",
		"containerBuildConfiguration", "otherErrors" })
public class ContainerBuildInstanceType {

	@XmlElement(name = "NameOfProject")
	protected String nameOfProject;
	@XmlElement(name = "PathOfProjectFile")
	protected String pathOfProjectFile;
	@XmlElement(name = "BuildBegin")
	protected String buildBegin;
	@XmlElement(name = "BuildEnd")
	protected String buildEnd;
	// Each entry becomes its own repeated ContainerBuildConfiguration element directly under the
	// instance, with no wrapper element.
	@XmlElement(name = "ContainerBuildConfiguration")
	protected List<ContainerBuildConfigurationType> containerBuildConfiguration;
	// Null until set, so a run without general errors writes no OtherErrors element.
	@XmlElement(name = "OtherErrors")
	protected OtherErrorsType otherErrors;

	public void setNameOfProject(String value) {
		this.nameOfProject = value;
	}

	public void setPathOfProjectFile(String value) {
		this.pathOfProjectFile = value;
	}

	public void setBuildBegin(String value) {
		this.buildBegin = value;
	}

	public void setBuildEnd(String value) {
		this.buildEnd = value;
	}

	// Creates an empty ArrayList on first call, so the result is never null. Callers add to it as
	// getContainerBuildConfiguration().add(entry), and an empty list writes no elements.
	public List<ContainerBuildConfigurationType> getContainerBuildConfiguration() {
		if (containerBuildConfiguration == null) {
			containerBuildConfiguration = new ArrayList<ContainerBuildConfigurationType>();
		}
		return containerBuildConfiguration;
	}

	public OtherErrorsType getOtherErrors() {
		return otherErrors;
	}

	public void setOtherErrors(OtherErrorsType value) {
		this.otherErrors = value;
	}
}
