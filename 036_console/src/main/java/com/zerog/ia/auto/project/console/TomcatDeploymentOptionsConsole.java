/*
 * Stores the settings of a console step for Tomcat deployment options. It holds a title and prompt
 * from IAResourceBundle, an associated server name, and seven strings that default to dollar-sign
 * variable names: the deployment option choice, server path, host name, port, username, password
 * and SSL connection status. Every method only reads or replaces one field.
 */
package com.zerog.ia.auto.project.console;

import com.zerog.ia.auto.project.actions.Action;
import com.zerog.util.IAResourceBundle;

public final class TomcatDeploymentOptionsConsole extends Action
{
	private String title = IAResourceBundle.getValue("TomcatDeploymentOptionsAction.title");

	private String prompt = IAResourceBundle.getValue("TomcatDeploymentAction.panel.question");

	/**
	 * Has no default and stays null until setAssociatedServerName is called.
	 */
	private String associatedServerName;

	/**
	 * These fields hold variable names, not values. For example, getTomcatPort returns
	 * "$TOMCAT_PORT$" until a setter replaces it, and no setter checks the form of the new name.
	 */
	private String deploymentOptionChoice = "$TOMCAT_DEPLOYMENT_OPTION$";
	private String tomcatServerPath = "$TOMCAT_SERVER_PATH$";
	private String tomcatHostName = "$TOMCAT_HOSTNAME$";
	/**
	 * Kept as a String, so no numeric port range is enforced here.
	 */
	private String tomcatPort = "$TOMCAT_PORT$";
	private String tomcatUsername = "$TOMCAT_USERNAME$";
	private String tomcatPassword = "$TOMCAT_PASSWORD$";
	private String tomcatSSLConnectionStatus = "$TOMCAT_SSL_CONNECTION_STATUS$";


	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getPrompt()
	{
		return this.prompt;
	}

	public void setPrompt(String prompt)
	{
		this.prompt = prompt;
	}


	public String getAssociatedServerName()
	{
		return this.associatedServerName;
	}

	public void setAssociatedServerName(String associatedServerName)
	{
		this.associatedServerName = associatedServerName;
	}

	public String getDeploymentOptionChoice()
	{
		return this.deploymentOptionChoice;
	}

	public void setDeploymentOptionChoice(String deploymentOptionChoice)
	{
		this.deploymentOptionChoice = deploymentOptionChoice;
	}

	public String getTomcatServerPath()
	{
		return this.tomcatServerPath;
	}

	public void setTomcatServerPath(String tomcatServerPath)
	{
		this.tomcatServerPath = tomcatServerPath;
	}

	public String getTomcatHostName()
	{
		return this.tomcatHostName;
	}

	public void setTomcatHostName(String tomcatHostName)
	{
		this.tomcatHostName = tomcatHostName;
	}

	public String getTomcatPort()
	{
		return this.tomcatPort;
	}

	public void setTomcatPort(String tomcatPort)
	{
		this.tomcatPort = tomcatPort;
	}

	public String getTomcatUsername()
	{
		return this.tomcatUsername;
	}

	public void setTomcatUsername(String tomcatUsername)
	{
		this.tomcatUsername = tomcatUsername;
	}

	public String getTomcatPassword()
	{
		return this.tomcatPassword;
	}

	public void setTomcatPassword(String tomcatPassword)
	{
		this.tomcatPassword = tomcatPassword;
	}

	public String getTomcatSSLConnectionStatus()
	{
		return this.tomcatSSLConnectionStatus;
	}

	public void setTomcatSSLConnectionStatus(String tomcatSSLConnectionStatus)
	{
		this.tomcatSSLConnectionStatus = tomcatSSLConnectionStatus;
	}
}
