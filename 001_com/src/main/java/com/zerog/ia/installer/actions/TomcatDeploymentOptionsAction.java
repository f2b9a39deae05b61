/*
 * Describes a design-time panel for server deployment settings and gives static helpers for
 * reading its defaults and storing its answers. findHost picks the project's matching JEE host, or
 * a new blank one. getDeploymentOptions turns that host's three allow flags into the option
 * strings to offer. resolve turns a stored setting into what the user first sees. storeResults
 * writes answers back, in a fixed order, into the variables the result properties name, and
 * WebsphereDeploymentOptionsAction reuses findHost with its own type string.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.hosts.JEEHost;

import java.util.Vector;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user gives the settings of the Tomcat server that the associated JEE host
 * of the project stands for: how to deploy (the options the host allows), the server's folder, its
 * host name and port, a user name and password and whether the connection uses SSL. The host's
 * settings are the defaults. Each result property names the variable ($TOMCAT_...$) that receives
 * the user's answer, the ones the Deploy JEE Archive action reads.
 */
public class TomcatDeploymentOptionsAction extends InstallPanelAction {
	public static final String DESCRIPTION = "Panel: Tomcat Deployment Options";
	/**
	 * Indexed in step with the allow flags in getDeploymentOptions, so the order of the two must
	 * stay the same.
	 */
	public static final String[] OPTIONS = {"local", "remote", "amazonEC2"};

	public String prompt = "Please enter the settings of the Tomcat server to deploy to.";
	/**
	 * Null by default, which findHost treats as matching the first host of type "tomcat".
	 */
	public String associatedServerName;
	/**
	 * Holds a variable reference, not an answer; storeResults trims it and sets the variable it
	 * names.
	 */
	public String deploymentOptionChoice = "$TOMCAT_DEPLOYMENT_OPTION$";
	public String tomcatServerPath = "$TOMCAT_SERVER_PATH$";
	public String tomcatHostName = "$TOMCAT_HOSTNAME$";
	public String tomcatPort = "$TOMCAT_PORT$";
	public String tomcatUsername = "$TOMCAT_USERNAME$";
	public String tomcatPassword = "$TOMCAT_PASSWORD$";
	public String tomcatSSLConnectionStatus = "$TOMCAT_SSL_CONNECTION_STATUS$";

	static {
		ClassInfoManager.register(TomcatDeploymentOptionsAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public TomcatDeploymentOptionsAction() {
		// The panel is named by a class name string, so a rename of that class needs this string
		// changed too.
		setInstallPanelClassName("com.zerog.ia.installer.installpanels.TomcatDeploymentOptionsPanel");
		setTitle("Tomcat Deployment Options");
	}

	public static String[] getSerializableProperties() {
		// The inherited panel properties imageOption through title come first, then this panel's
		// own.
		return new String[] {"imageOption", "imagePath", "imageName", "title", "prompt", "associatedServerName", "deploymentOptionChoice",
				"tomcatServerPath", "tomcatHostName", "tomcatPort", "tomcatUsername", "tomcatPassword", "tomcatSSLConnectionStatus"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		// A null or empty title shows as <No Title Indicated>.
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	/**
	 * Together with canBePostAction below, this lets the panel be placed before the install but
	 * not after it.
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
	public String getTomcatServerPath() { return tomcatServerPath; }
	public void setTomcatServerPath(String variable) { tomcatServerPath = variable; }
	public String getTomcatHostName() { return tomcatHostName; }
	public void setTomcatHostName(String variable) { tomcatHostName = variable; }
	public String getTomcatPort() { return tomcatPort; }
	public void setTomcatPort(String variable) { tomcatPort = variable; }
	public String getTomcatUsername() { return tomcatUsername; }
	public void setTomcatUsername(String variable) { tomcatUsername = variable; }
	public String getTomcatPassword() { return tomcatPassword; }
	public void setTomcatPassword(String variable) { tomcatPassword = variable; }
	public String getTomcatSSLConnectionStatus() { return tomcatSSLConnectionStatus; }
	public void setTomcatSSLConnectionStatus(String variable) { tomcatSSLConnectionStatus = variable; }

	/** The associated host: the project's JEE host of the type with that name (server name for Tomcat, connection name for WebSphere). */
	public static JEEHost findHost(Installer installer, String type, String name) {
		// A null installer, or no match, falls through to a new blank JEEHost, so callers never
		// get null. Matching compares server names when type is "tomcat" and connection names
		// otherwise, and a null name accepts the first host of the type.
		if (installer != null)
			for (Object o : installer.getAllVisualChildren())
				if (o instanceof JEEHost && type.equals(((JEEHost) o).getServerType())
						&& (name == null || name.equals("tomcat".equals(type) ? ((JEEHost) o).getServerName() : ((JEEHost) o).getConnectionName())))
					return (JEEHost) o;
		return new JEEHost();
	}

	public JEEHost getHost() {
		return findHost(getInstaller(), "tomcat", associatedServerName);
	}

	/** The deployment options the host allows, local when it allows none. */
	public String[] getDeploymentOptions() {
		JEEHost host = getHost();
		// Example: a host allowing only the first and third options gives {local, amazonEC2}.
		boolean[] allowed = {host.getLocalTomcatDeploy(), host.getRemoteTomcatDeploy(), host.getAmazonEC2TomcatDeploy()};
		Vector options = new Vector();
		for (int i = 0; i < OPTIONS.length; i++)
			if (allowed[i])
				options.add(OPTIONS[i]);
		// The fallback keeps the list from ever being empty: a host allowing none still offers
		// {local}.
		return options.isEmpty() ? new String[] {OPTIONS[0]} : (String[]) options.toArray(new String[0]);
	}

	/** A setting as the user first sees it: variables substituted, null as "". */
	public static String resolve(String value) {
		// Reads InstallPiece's static variables, so it needs no action instance.
		return value == null ? "" : InstallPiece.variables.substitute(value);
	}

	/** Puts each answer into the variable that the result property at the same place names. */
	public static void storeResults(String[] variableNames, String[] values) {
		// Names and answers are paired by index while walking variableNames, so values must be at
		// least as long; null or blank names are skipped and their answers dropped.
		for (int i = 0; i < variableNames.length; i++)
			if (variableNames[i] != null && !variableNames[i].trim().equals(""))
				InstallPiece.variables.setVariable(variableNames[i].trim(), values[i]);
	}

	/** Stores the answers, in the order option, server path, host name, port, user name, password, SSL. */
	public void storeResults(String[] values) {
		// The caller's values must follow this order: for example, values[3] lands in the variable
		// that tomcatPort names.
		storeResults(new String[] {deploymentOptionChoice, tomcatServerPath, tomcatHostName, tomcatPort, tomcatUsername, tomcatPassword,
				tomcatSSLConnectionStatus}, values);
	}
}
