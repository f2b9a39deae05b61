/*
 * Stores one component's dependency as an installer piece: a key file to look for, with an
 * optional variable for the match. It also holds lower and upper version bounds, each with its own
 * on/off flag, and a failure message with an optional variable name. The static block registers
 * the class with its description, and getSerializableProperties names every field to be saved.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ComponentVersion;

import unnamed.ClassInfoManager;

/**
 * A component's dependency on another component: the key file that identifies the other component,
 * the version range it must be in (each bound checked only when its flag is on), the variable
 * that receives the key file match, and the message and variable for a failed dependency.
 */
public class ComponentDependency extends InstallPiece implements DesignerListNode {
	public static final String DESCRIPTION = "Component Dependency";
	private boolean matchesKeyFile;
	/**
	 * Strings start as "", never null, so a new dependency shows "Component Dependency: ".
	 */
	private String keyFile = "";
	private String matchingKeyFileReturnVariable = "";
	private boolean checksLowerBound;
	private boolean checksUpperBound;
	/**
	 * Both bounds start as ComponentVersion objects and become null only through their setters.
	 */
	private ComponentVersion lowerBoundComponentVersion = new ComponentVersion();
	private ComponentVersion upperBoundComponentVersion = new ComponentVersion();
	private String dependencyFailedMessage = "";
	private String dependencyFailedMessageVariableName = "";

	static {
		// Runs once, when the class is loaded.
		ClassInfoManager.register(ComponentDependency.class, DESCRIPTION, null);
	}

	/**
	 * Each name matches a get/set pair below; the booleans use get, not is.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"matchesKeyFile", "keyFile", "matchingKeyFileReturnVariable", "checksLowerBound", "checksUpperBound",
				"lowerBoundComponentVersion", "upperBoundComponentVersion", "dependencyFailedMessage", "dependencyFailedMessageVariableName"};
	}

	public String getVisualNameSelf() {
		// A null key file shows as an empty name after the description.
		return DESCRIPTION + ": " + (keyFile == null ? "" : keyFile);
	}

	public boolean canBeRemoved() {
		// Always returns true.
		return true;
	}

	public boolean getMatchesKeyFile() { return matchesKeyFile; }
	public void setMatchesKeyFile(boolean matchesKeyFile) { this.matchesKeyFile = matchesKeyFile; }
	public String getKeyFile() { return keyFile; }
	public void setKeyFile(String keyFile) { this.keyFile = keyFile; }
	public String getMatchingKeyFileReturnVariable() { return matchingKeyFileReturnVariable; }
	public void setMatchingKeyFileReturnVariable(String variable) { this.matchingKeyFileReturnVariable = variable; }
	public boolean getChecksLowerBound() { return checksLowerBound; }
	public void setChecksLowerBound(boolean checksLowerBound) { this.checksLowerBound = checksLowerBound; }
	public boolean getChecksUpperBound() { return checksUpperBound; }
	public void setChecksUpperBound(boolean checksUpperBound) { this.checksUpperBound = checksUpperBound; }
	public ComponentVersion getLowerBoundComponentVersion() { return lowerBoundComponentVersion; }
	public void setLowerBoundComponentVersion(ComponentVersion version) { this.lowerBoundComponentVersion = version; }
	public ComponentVersion getUpperBoundComponentVersion() { return upperBoundComponentVersion; }
	public void setUpperBoundComponentVersion(ComponentVersion version) { this.upperBoundComponentVersion = version; }
	public String getDependencyFailedMessage() { return dependencyFailedMessage; }
	public void setDependencyFailedMessage(String message) { this.dependencyFailedMessage = message; }
	public String getDependencyFailedMessageVariableName() { return dependencyFailedMessageVariableName; }
	public void setDependencyFailedMessageVariableName(String name) { this.dependencyFailedMessageVariableName = name; }
}
