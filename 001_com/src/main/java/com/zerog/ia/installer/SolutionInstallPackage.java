/*
 * Holds one serializable string, the project path, which starts empty rather than null and takes
 * whatever value the setter is given.
 */
package com.zerog.ia.installer;

import java.io.Serializable;

/**
 * The solution install package of a project: the path of the project file it installs.
 */
public class SolutionInstallPackage implements Serializable {
	private String projectPath = "";

	public String getProjectPath() { return projectPath; }
	public void setProjectPath(String projectPath) { this.projectPath = projectPath; }
}
