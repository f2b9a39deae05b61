/*
 * A script-object holder that pairs a list of installers with a reference ID. The list starts as
 * null rather than empty, and the setter stores the caller's list itself, not a copy.
 */
package com.mirebex.ia.docker.datastructures;

import com.zerog.ia.script.AbstractScriptObject;
import java.util.List;

/**
 * The installers that a Docker image gets.
 */
public class DockerAppInstallerInformation extends AbstractScriptObject {

	private List<DockerApplicationInstaller> installers = null;
	/**
	 * Starts as an empty string, never null, until it is set.
	 */
	private String referenceID = "";

	public List<DockerApplicationInstaller> getInstallers() {
		return installers;
	}

	public void setInstallers(List<DockerApplicationInstaller> installers) {
		this.installers = installers;
	}

	public String getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(String referenceID) {
		this.referenceID = referenceID;
	}
}
