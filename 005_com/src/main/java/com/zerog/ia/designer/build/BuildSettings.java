/*
 * Stores every setting as a string property. Getters for text settings default to an empty string,
 * the output location getter returns null when unset, and the boolean getters parse the stored
 * text. Setters overwrite the single value under their key. Because the class is a Properties
 * object, the values can be loaded and saved with the usual Properties methods.
 */
package com.zerog.ia.designer.build;

import java.util.Properties;

/**
 * The project's build settings, the Properties the installer hands out from getBuildSettings():
 * where the build writes its output (unset means the default folder beside the project), the
 * redirection of the installer's standard output and error, the installer's own VM list, heap
 * sizes and arguments, and the dates the project was last saved and built. Each value is kept
 * under the key its accessors name.
 */
public class BuildSettings extends Properties {
	/**
	 * Public so that other code can read or clear the output location under the same key.
	 */
	public static final String BUILD_OUTPUT_LOCATION = "com.zerog.ia.build.options.output.location";

	/**
	 * No default is given, so this returns null when unset rather than an empty string.
	 */
	public String getBuildOutputLocation() { return getProperty(BUILD_OUTPUT_LOCATION); }
	public void setBuildOutputLocation(String s) { setProperty(BUILD_OUTPUT_LOCATION, s); }
	/**
	 * Removing the key, rather than storing an empty string, is what makes the getter return null
	 * again.
	 */
	public void restoreDefaultBuildOutputLocation() { remove(BUILD_OUTPUT_LOCATION); }

	/**
	 * An unset redirection reads as an empty string.
	 */
	public String getStdoutRedirect() { return getProperty("stdoutRedirect", ""); }
	public void setStdoutRedirect(String s) { setProperty("stdoutRedirect", s); }
	public String getStderrRedirect() { return getProperty("stderrRedirect", ""); }
	public void setStderrRedirect(String s) { setProperty("stderrRedirect", s); }

	public String getValidVMList() { return getProperty("validVMList", ""); }
	public void setValidVMList(String s) { setProperty("validVMList", s); }
	/**
	 * Heap sizes are kept as text and returned as stored; nothing here checks or converts them.
	 */
	public String getMinHeapSize() { return getProperty("minHeapSize", ""); }
	public void setMinHeapSize(String s) { setProperty("minHeapSize", s); }
	public String getMaxHeapSize() { return getProperty("maxHeapSize", ""); }
	public void setMaxHeapSize(String s) { setProperty("maxHeapSize", s); }
	public String getOptionalInstallerArguments() { return getProperty("optionalInstallerArguments", ""); }
	public void setOptionalInstallerArguments(String s) { setProperty("optionalInstallerArguments", s); }
	public String getInstallerRemoteDebugger() { return getProperty("installerRemoteDebugger", ""); }
	/**
	 * Boolean.parseBoolean gives true only for "true" in any case. An unset key or any other text
	 * reads as false.
	 */
	public boolean getRequiresServiceSupport() { return Boolean.parseBoolean(getProperty("requiresServiceSupport")); }
	public void setRequiresServiceSupport(boolean b) { setProperty("requiresServiceSupport", String.valueOf(b)); }
	public boolean getAutoCleanComponentsOnBuild() { return Boolean.parseBoolean(getProperty("autoCleanComponentsOnBuild")); }
	public void setAutoCleanComponentsOnBuild(boolean b) { setProperty("autoCleanComponentsOnBuild", String.valueOf(b)); }

	/** The dates the project was last saved and built; empty until that happened. */
	public String getProjectSaveDate() { return getProperty("projectSaveDate", ""); }
	public String getProjectBuildDate() { return getProperty("projectBuildDate", ""); }
}
