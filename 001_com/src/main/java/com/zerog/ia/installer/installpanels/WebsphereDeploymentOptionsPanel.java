/*
 * Collects the WebSphere deployment settings. setupUI builds the panel once: the action's resolved
 * prompt, six labelled fields seeded from the JEE host, and a security box. okToContinue stores
 * the answers, together with the fixed local-or-remote option, into the action's result variables
 * through TomcatDeploymentOptionsAction.storeResults. The seeds are read only on the first build,
 * so later visits keep what the user typed.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.actions.WebsphereDeploymentOptionsAction;
import com.zerog.ia.installer.hosts.JEEHost;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import unnamed.GridBagInstallPanel;

/**
 * The panel of a WebsphereDeploymentOptionsAction: the prompt and a field for each server setting,
 * filled from the associated host. Next puts the answers into the variables that the action's
 * result properties name; the deployment option is local or remote.
 */
public class WebsphereDeploymentOptionsPanel extends GridBagInstallPanel {
	/**
	 * In order: host name, SOAP port, user name, password, trust store path and trust store
	 * password.
	 */
	private final TextField[] fields = {new TextField(30), new TextField(6), new TextField(30), new TextField(30), new TextField(30), new TextField(30)};
	private final Checkbox security = new Checkbox("Security is enabled");
	private boolean inited;

	public WebsphereDeploymentOptionsPanel(InstallPanelAction action) {
		super(action);
		fields[3].setEchoChar('*');
		// Masks the two passwords, at indices 3 and 5.
		fields[5].setEchoChar('*');
	}

	/** The panel, set up, as a component for the designer's preview. */
	public Component getPanel() {
		setupUI(null);
		return this;
	}

	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (!inited) {
			WebsphereDeploymentOptionsAction action = (WebsphereDeploymentOptionsAction) getAction();
			JEEHost host = action.getHost();
			addComponent(new Label(TomcatDeploymentOptionsAction.resolve(action.getPrompt())), 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			String[] labels = {"Host Name:", "SOAP Port:", "User Name:", "Password:", "Trust Store Path:", "Trust Store Password:"};
			// The host supplies no trust-store settings, so those two fields start from empty
			// strings, resolved like the rest.
			String[] defaults = {host.getHostname(), host.getPort(), host.getUsername(), host.getPassword(), "", ""};
			// Field i goes in row i + 1, which gives rows 1 to 6 under the prompt in row 0; the
			// security box follows in row 7.
			for (int i = 0; i < fields.length; i++) {
				fields[i].setText(TomcatDeploymentOptionsAction.resolve(defaults[i]));
				addComponent(new Label(labels[i]), 0, i + 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
				addComponent(fields[i], 1, i + 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), GridBagConstraints.WEST, 1.0, 0.0);
			}
			// Seeded from the host's authenticate flag on the first build only.
			security.setState(host.getAuthenticate());
			addComponent(security, 1, 7, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), GridBagConstraints.NORTHWEST, 0.0, 1.0);
			inited = true;
		}
		return true;
	}

	/**
	 * The stored order differs from the field order: the LOCAL_REMOTE constant, host, port, user,
	 * untrimmed password, security state as "true" or "false", trimmed trust-store path and
	 * untrimmed trust-store password. The method always returns true.
	 */
	public boolean okToContinue() {
		TomcatDeploymentOptionsAction.storeResults(((WebsphereDeploymentOptionsAction) getAction()).getResultVariables(), new String[] {
				WebsphereDeploymentOptionsAction.LOCAL_REMOTE, fields[0].getText().trim(), fields[1].getText().trim(), fields[2].getText().trim(),
				fields[3].getText(), String.valueOf(security.getState()), fields[4].getText().trim(), fields[5].getText()});
		return true;
	}
}
