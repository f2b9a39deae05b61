/*
 * Holds eight flags, one per part of a project, each read and written by a matching is/set pair;
 * VariableSearchFilterOptions extends it with more parts and matching switches.
 */
package com.zerog.ia.installer;

/** The parts of a project that a search looks in; all of them until one is turned off. */
public class TagSearchResultOptions {
	/**
	 * Every flag starts true, so a new object shows every part until a setter turns one off; the
	 * setters neither check nor link the flags, so all eight may be off at once.
	 */
	private boolean preInstall = true;
	private boolean postInstall = true;
	private boolean installActions = true;
	private boolean preUninstall = true;
	private boolean postUninstall = true;
	private boolean uninstallActions = true;
	private boolean features = true;
	private boolean components = true;

	/**
	 * The accessor names differ from the field names, so a field can be renamed without touching
	 * any caller, while renaming an accessor changes what callers must use.
	 */
	public boolean isShouldDisplayPreInstallResults() { return preInstall; }
	public void setShouldDisplayPreInstallResults(boolean b) { preInstall = b; }
	public boolean isShouldDisplayPostInstallResults() { return postInstall; }
	public void setShouldDisplayPostInstallResults(boolean b) { postInstall = b; }
	public boolean isShouldDisplayInstallActionsResults() { return installActions; }
	public void setShouldDisplayInstallActionsResults(boolean b) { installActions = b; }
	public boolean isShouldDisplayPreUninstallResults() { return preUninstall; }
	public void setShouldDisplayPreUninstallResults(boolean b) { preUninstall = b; }
	public boolean isShouldDisplayPostUninstallResults() { return postUninstall; }
	public void setShouldDisplayPostUninstallResults(boolean b) { postUninstall = b; }
	public boolean isShouldDisplayUninstallActionsResults() { return uninstallActions; }
	public void setShouldDisplayUninstallActionsResults(boolean b) { uninstallActions = b; }
	public boolean isShouldDisplayFeaturesResults() { return features; }
	public void setShouldDisplayFeaturesResults(boolean b) { features = b; }
	public boolean isShouldDisplayComponentsResults() { return components; }
	public void setShouldDisplayComponentsResults(boolean b) { components = b; }
}
