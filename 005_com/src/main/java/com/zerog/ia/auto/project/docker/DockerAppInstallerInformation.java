/*
 * Holds a raw list of installer entries; the list starts null and is stored and returned as the
 * same reference.
 */
package com.zerog.ia.auto.project.docker;

import com.zerog.ia.auto.project.ProjectObject;

import java.util.List;

public final class DockerAppInstallerInformation extends ProjectObject {
	
	private List installers = null;
	
	public List getInstallers() {
		return installers;
	}
	public void setInstallers(List Installers) {
		installers = Installers;
	}
}
