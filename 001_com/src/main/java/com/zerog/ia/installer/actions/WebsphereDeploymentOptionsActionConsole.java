/*
 * Holds the settings of the console WebSphere deployment step: a title, the name of the server
 * host it belongs to, and the names of the variables that take each answer. The UI class set in
 * the constructor reads the host through getHost for its defaults. It writes its answers to the
 * variables that getResultVariables lists, in that array's order. The static block registers the
 * class with its description and icon when the class is loaded, and the step can run as a
 * pre-install action only.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.hosts.JEEHost;

import unnamed.ClassInfoManager;

/**
 * The console step of the WebSphere deployment options: it asks for the same settings as the
 * panel, with the associated host's settings as defaults, and puts the answers into the variables
 * that its result properties name.
 */
public class WebsphereDeploymentOptionsActionConsole extends InstallConsoleAction {
	public static final String DESCRIPTION = "Console: WebSphere Deployment Options";

	/**
	 * Substituted only when read through getTitle, so it may contain variables.
	 */
	public String title = "WebSphere Deployment Options";
	/**
	 * Passed to findHost with the server type "websphere" to pick the host whose values serve as
	 * defaults; it stays null unless set.
	 */
	public String associatedServerName;
	/**
	 * These fields hold variable names in $NAME$ form, not values; the UI stores each answer into
	 * the variable named here.
	 */
	public String deploymentOptionChoice = "$WEBSPHERE_DEPLOYMENT_OPTION$";
	public String wasHostName = "$WEBSPHERE_HOSTNAME$";
	public String wasSOAPPort = "$WEBSPHERE_PORT$";
	public String wasUsername = "$WEBSPHERE_USERNAME$";
	public String wasPassword = "$WEBSPHERE_PASSWORD$";
	public String isSecurityEnabled = "$WEBSPHERE_IS_SECURITY_ENABLED$";
	public String truststorePath = "$WEBSPHERE_TRUSTSTORE_PATH$";
	public String truststorePassword = "$WEBSPHERE_TRUSTSTORE_PASSWORD$";

	static {
		ClassInfoManager.register(WebsphereDeploymentOptionsActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public WebsphereDeploymentOptionsActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.WebsphereDeploymentOptionsActionConsoleUI");
	}

	/**
	 * Each name here matches a getter and setter pair below, and the bean info returns this same
	 * list as the script properties.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"title", "associatedServerName", "deploymentOptionChoice", "wasHostName", "wasSOAPPort", "wasUsername",
				"wasPassword", "isSecurityEnabled", "truststorePath", "truststorePassword"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		// The check runs on the substituted title: a title "Server" gives "Console: WebSphere
		// Deployment Options: Server", and a null or empty one gives the placeholder.
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return false;
	}

	public String getTitle() { return variables.substitute(title); }
	public void setTitle(String title) { this.title = title; }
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
		return TomcatDeploymentOptionsAction.findHost(getInstaller(), "websphere", associatedServerName);
	}

	/** The variable names of the results, in the order option, host name, port, user name, password, security, trust store path and password. */
	public String[] getResultVariables() {
		// The UI builds its value array in this same order, so reordering one without the other
		// stores answers in the wrong variables.
		return new String[] {deploymentOptionChoice, wasHostName, wasSOAPPort, wasUsername, wasPassword, isSecurityEnabled, truststorePath, truststorePassword};
	}
}
