/*
 * Follows the same pattern as TomcatDeploymentOptionsAction for another server type: the same
 * panel setup, title fallback and pre-action-only placement, with its own result variables.
 * getHost delegates to the Tomcat class's findHost with type "websphere", so the associated name
 * is matched against each host's connection name. getResultVariables lists the variable names in a
 * fixed order for storing the answers; unlike the Tomcat action, this class has no storeResults or
 * option list of its own.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.hosts.JEEHost;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user gives the settings of the WebSphere server that the associated JEE
 * host (by its connection name) stands for: the deployment option, the host name and SOAP port,
 * whether security is enabled, a user name and password and the trust store's path and password.
 * The host's settings are the defaults. Each result property names the variable ($WEBSPHERE_...$)
 * that receives the answer, the ones the Deploy JEE Archive action reads.
 */
public class WebsphereDeploymentOptionsAction extends InstallPanelAction {
	public static final String DESCRIPTION = "Panel: WebSphere Deployment Options";
	public static final String LOCAL_REMOTE = "localRemote";

	public String prompt = "Please enter the settings of the WebSphere server to deploy to.";
	/**
	 * Null by default, so getHost takes the first host of type "websphere".
	 */
	public String associatedServerName;
	/**
	 * Each of these fields holds a reference to the variable that receives an answer, not the
	 * answer itself.
	 */
	public String deploymentOptionChoice = "$WEBSPHERE_DEPLOYMENT_OPTION$";
	public String wasHostName = "$WEBSPHERE_HOSTNAME$";
	public String wasSOAPPort = "$WEBSPHERE_PORT$";
	public String wasUsername = "$WEBSPHERE_USERNAME$";
	public String wasPassword = "$WEBSPHERE_PASSWORD$";
	/**
	 * A String holding a variable reference, like the others, and getIsSecurityEnabled returns
	 * that String.
	 */
	public String isSecurityEnabled = "$WEBSPHERE_IS_SECURITY_ENABLED$";
	public String truststorePath = "$WEBSPHERE_TRUSTSTORE_PATH$";
	public String truststorePassword = "$WEBSPHERE_TRUSTSTORE_PASSWORD$";

	static {
		ClassInfoManager.register(WebsphereDeploymentOptionsAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public WebsphereDeploymentOptionsAction() {
		// The panel is found by a class name string, so renaming that class needs this changed
		// too.
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.WebsphereDeploymentOptionsPanel");
		setTitle("WebSphere Deployment Options");
	}

	public static String[] getSerializableProperties() {
		// The same inherited panel properties come first as in the Tomcat action, then this
		// panel's own.
		return new String[] {"imageOption", "imagePath", "imageName", "title", "prompt", "associatedServerName", "deploymentOptionChoice",
				"wasHostName", "wasSOAPPort", "wasUsername", "wasPassword", "isSecurityEnabled", "truststorePath", "truststorePassword"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		// A null or empty title falls back to <No Title Indicated>.
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	/**
	 * Allowed before the install; canBePostAction below rules out after it.
	 */
	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return false;
	}

	public String getPrompt() { return prompt; }
	public void setPrompt(String prompt) { this.prompt = prompt; }
	public String getAssociatedServerName() { return associatedServerName; }
	public void setAssociatedServerName(String name) { associatedServerName = name; }
	public String getDeploymentOptionChoice() { return deploymentOptionChoice; }
	public void setDeploymentOptionChoice(String variable) { deploymentOptionChoice = variable; }
	public String getWasHostName() { return wasHostName; }
	public void setWasHostName(String variable) { wasHostName = variable; }
	public String getWasSOAPPort() { return wasSOAPPort; }
	public void setWasSOAPPort(String variable) { wasSOAPPort = variable; }
	public String getWasUsername() { return wasUsername; }
	public void setWasUsername(String variable) { wasUsername = variable; }
	public String getWasPassword() { return wasPassword; }
	public void setWasPassword(String variable) { wasPassword = variable; }
	public String getIsSecurityEnabled() { return isSecurityEnabled; }
	public void setIsSecurityEnabled(String variable) { isSecurityEnabled = variable; }
	public String getTruststorePath() { return truststorePath; }
	public void setTruststorePath(String variable) { truststorePath = variable; }
	public String getTruststorePassword() { return truststorePassword; }
	public void setTruststorePassword(String variable) { truststorePassword = variable; }

	public JEEHost getHost() {
		// A null installer or no match gives a new blank JEEHost rather than null.
		return TomcatDeploymentOptionsAction.findHost(getInstaller(), "websphere", associatedServerName);
	}

	/** The variable names of the results, in the order option, host name, port, user name, password, security, trust store path and password. */
	public String[] getResultVariables() {
		// The array fits TomcatDeploymentOptionsAction.storeResults(String[], String[]), which
		// pairs names with answers by index; for example, answers[2] would go to the variable that
		// wasSOAPPort names.
		return new String[] {deploymentOptionChoice, wasHostName, wasSOAPPort, wasUsername, wasPassword, isSecurityEnabled, truststorePath, truststorePassword};
	}
}
