/*
 * Takes its defaults from the JEEHost that the action finds for its associated server and asks for
 * host name and port. It then asks about security, and only a yes leads to the credential and
 * trust store prompts. The answers go to storeResults as an array that lines up with
 * getResultVariables.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsActionConsole;
import com.zerog.ia.installer.hosts.JEEHost;

/**
 * Asks for the settings of the WebSphere server, each with the associated host's value as its
 * default, and stores the answers in the variables that the action's result properties name.
 */
public class WebsphereDeploymentOptionsActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public WebsphereDeploymentOptionsActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return getAction().getTitle();
	}

	public WebsphereDeploymentOptionsActionConsole getAction() {
		return (WebsphereDeploymentOptionsActionConsole) super.getAction();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		WebsphereDeploymentOptionsActionConsole action = getAction();
		JEEHost host = action.getHost();
		// Each default is passed through TomcatDeploymentOptionsAction.resolve before it is
		// offered.
		String hostName = console.promptAndGetValueWithDefaultValue("Host Name", TomcatDeploymentOptionsAction.resolve(host.getHostname()));
		String port = console.promptAndGetValueWithDefaultValue("SOAP Port", TomcatDeploymentOptionsAction.resolve(host.getPort()));
		boolean security = console.promptAndYesNoChoice("Is security enabled on the server?");
		// Without security these stay empty strings, and the empty values are still stored.
		String user = "", password = "", storePath = "", storePassword = "";
		if (security) {
			user = console.promptAndGetValueWithDefaultValue("User Name", TomcatDeploymentOptionsAction.resolve(host.getUsername()));
			password = console.promptAndGetSensitiveInformation("Password (ENTER keeps the default)");
			// ENTER keeps the host's resolved password; the trust store password has no such
			// fallback and stays empty when skipped.
			if (password.length() == 0)
				password = TomcatDeploymentOptionsAction.resolve(host.getPassword());
			storePath = console.promptAndGetValueWithDefaultValue("Trust Store Path", "");
			storePassword = console.promptAndGetSensitiveInformation("Trust Store Password");
		}
		// The first value is always the LOCAL_REMOTE constant, and the security answer is stored
		// as "true" or "false".
		TomcatDeploymentOptionsAction.storeResults(action.getResultVariables(), new String[] {WebsphereDeploymentOptionsAction.LOCAL_REMOTE,
				hostName, port, user, password, String.valueOf(security), storePath, storePassword});
	}
}
