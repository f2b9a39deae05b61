/*
 * Declares only getters, so the dashboards read a sub-installer's settings through it. The boolean
 * getters choose between the two package sources and set the run options.
 */
package com.zerog.ia.installer.util;

import java.util.Vector;

/**
 * What the sub-installer dashboards edit: the package bundled at build time (resource path and
 * name) or located at install time, how it runs under its parent, and the variables passed to it.
 */
public interface SubinstallerPackageCustomizee {

	boolean getUsesInstallTimeSubInstaller();

	String getInstallTimeSubInstallerPath();

	boolean getInheritsParentInstallDir();

	boolean getShowIndeterminateDialog();

	String getResourcePath();

	String getResourceName();

	Vector getOutboundVariables();
}
