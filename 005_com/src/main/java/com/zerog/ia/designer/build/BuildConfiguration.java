/*
 * Holds a name, a vector of BuildTarget objects and the Installer whose settings it builds with.
 * The Installer-taking constructor fills in a default set of targets, while the no-argument one
 * leaves the list empty and the installer null.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.auto.project.BuildDistribution;
import com.zerog.ia.installer.Installer;

import java.util.Vector;

/**
 * An installer build configuration of a project: its name and the build targets (one installer
 * each) it builds. A Docker container's application installer refers to the one it is built from.
 */
public class BuildConfiguration {

	private String name = "";
	private Vector buildTargets = new Vector();
	private Installer installer;

	public BuildConfiguration() {
	}

	/** The project's default configuration: a target for each platform the project's settings name. */
	public BuildConfiguration(Installer installer) {
		name = "Default Configuration";
		this.installer = installer;
		// The array is fixed, so the default configuration always starts with these six targets in
		// this order, each bound to the same installer.
		BuildTarget.BuildPlatform[] platforms = { BuildTarget.WINDOWS_BUILD_PLATFORM, BuildTarget.MAC_BUILD_PLATFORM,
				BuildTarget.LINUX_BUILD_PLATFORM, BuildTarget.SOLARIS_BUILD_PLATFORM, BuildTarget.GENERIC_UNIX_BUILD_PLATFORM,
				BuildTarget.PURE_JAVA_BUILD_PLATFORM };
		for (int i = 0; i < platforms.length; i++) {
			buildTargets.addElement(new BuildTarget(installer, platforms[i]));
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name made safe for a folder name, as DockerContainerBuildConfiguration does. */
	public String getFormattedName() {
		// Each character outside letters, digits, dot, underscore and hyphen becomes an
		// underscore; for example, "My Config #1" gives "My_Config__1".
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** The project's distribution choices: web installers are built where its wantWeb is set. */
	public BuildDistribution getBuildDistribution() {
		// A new object is built on each call. With no installer, its wantWeb choice is left at
		// BuildDistribution's default.
		BuildDistribution distribution = new BuildDistribution();
		if (installer != null) {
			distribution.setWantWebInstaller(installer.getWantWeb());
		}
		return distribution;
	}

	/** The project settings the configuration builds with (locales to build, ...): its installer's. */
	public Installer getRelatedProjectSettings() {
		return installer;
	}

	public Vector getBuildTargets() {
		// Returns the live vector, so callers that add targets change this configuration.
		return buildTargets;
	}

	public String toString() {
		return name;
	}
}
