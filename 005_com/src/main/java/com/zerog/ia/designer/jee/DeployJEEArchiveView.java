/*
 * Declares the callbacks that DeployJEEArchiveController drives. Setters fill fields from the
 * action, and select methods pick one of two exclusive options. Notify methods mark required
 * fields as filled or empty, while enable, disable, show and hide methods control the Tomcat,
 * WebSphere and optional tabs and fields. The controller casts an implementation to
 * java.awt.Component to parent its file dialogs, so implementations must also be components.
 */
package com.zerog.ia.designer.jee;

public interface DeployJEEArchiveView {
	
	// General
	public void setDisplayName(String displayName);
	public void setSourcePath(String sourcePath);
	public void setExistingPath(String existingPath);
	public void selectResourceArchive();
	public void selectExistingArchive();
	public void notifyExistingArchiveSpecified();
	public void notifyResourceArchiveNotSpecified();
	public void notifyExistingArchiveNotSpecified();
	/**
	 * Called after text edits, chooser picks and the restart toggle, but not after type changes or
	 * the undeploy toggle.
	 */
	public void updateParentView();
	/**
	 * The controller passes the action as source and always null as oldValue.
	 */
	public void propertyChange(Object source, String propertyName, Object oldValue, Object newValue);
	public void setUndeployOnUninstall(boolean state);
	public void selectResourcePlan();
	public void selectExistingPlan();
	public void notifyResourcePlanNotSpecified();
	public void setPlanPath(String path);
	public void notifyExistingPlanNotSpecified();
	public void setExistingPlanPath(String path);
	public void notifyExistingPlanSpecified();

	// Tomcat 
	public void notifyTomcatPortSpecified();
	public void notifyDeploymentOptionChoiceSpecified();
	public void notifyTomcatServerPathSpecified();
	public void notifyTomcatHostNameSpecified();
	public void notifyTomcatUsernameSpecified();
	public void notifyTomcatPasswordSpecified();
	public void notifyTomcatSSLConnectionStatusSpecified();
	public void disableTomcatSettingsTab();
	public void enableTomcatSettingsTab();
	public void disableOptionalSettingsTab();
	public void enableOptionalSettingsTab();
	/**
	 * Receives true when only a remote Tomcat flag is set, and false when local deploy is also
	 * set.
	 */
	public void showTomcatRemoteFields(boolean showOnlyTomcatSettings);
	public void showTomcatLocalFields();
	public void hideAllTomcatFields();
	
	public void setDeploymentOptionChoice(String choice);
	public void setTomcatServerPath(String path);
	public void setTomcatHostName(String hostName);
	public void setTomcatPort(String port);
	public void setTomcatUsername(String username);
	public void setTomcatPassword(String password);
	public void setRestartTomcat(boolean state);
	
	// WebSphere
	public void enableWebsphereSettingsTab();
	public void disableWebsphereSettingsTab();
	public void showWebSphereFields(boolean show);
	
	public void setWebShereDeploymentOptionChoice(String choice);
	public void setWebSphereHostName(String hostName);
	public void setWebSpherePort(String port);
	public void setWebSphereAdminSecurityEnabled(String choice);
	public void setWebSphereUsername(String username);
	public void setWebSpherePassword(String password);
	public void setWebSphereSSLTrustStoreFile(String path);
	public void setWebSphereSSLTrustStorePassword(String password);

	public void notifyWasDeploymentOptionChoiceSpecified();
	public void notifyWasHostNameSpecified();
	public void notifyWasSOAPPortSpecified();
	public void notifyWasSecurityEnabledStatusSpecified();
	public void notifyWasUsernameSpecified();
	public void notifyWasPasswordSpecified();
	public void notifyTruststorePathSpecified();
	public void notifyTruststorePasswordSpecified();
	
	/**
	 * True only for a Tomcat host whose remote-deploy flag is set; every other branch passes
	 * false.
	 */
	public void showTomcatRemoteUndeployNote(boolean state);
}
