/*
 * Collects the Tomcat deployment settings. setupUI builds the panel once: the action's resolved
 * prompt, a choice of the action's deployment options, five labelled fields seeded from the JEE
 * host, and an SSL box. okToContinue hands every answer, in a fixed order, to the action's
 * storeResults. The seeds are read only on that first build, so later visits keep whatever the
 * user typed.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.TomcatDeploymentOptionsAction;
import com.zerog.ia.installer.hosts.JEEHost;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import unnamed.GridBagInstallPanel;

/**
 * The panel of a TomcatDeploymentOptionsAction: the prompt, the deployment options the host allows
 * and a field for each server setting, filled from the associated host. Next puts the answers into
 * the variables that the action's result properties name.
 */
public class TomcatDeploymentOptionsPanel extends GridBagInstallPanel {
	private final Choice option = new Choice();
	/**
	 * In order: server path, host name, port, user name and password. Each index must match the
	 * labels and defaults in setupUI and the positions sent to storeResults.
	 */
	private final TextField[] fields = {new TextField(30), new TextField(30), new TextField(6), new TextField(30), new TextField(30)};
	private final Checkbox ssl = new Checkbox("Connect with SSL");
	private boolean inited;

	public TomcatDeploymentOptionsPanel(InstallPanelAction action) {
		super(action);
		// Masks the password, which is at index 4.
		fields[4].setEchoChar('*');
	}

	/** The panel, set up, as a component for the designer's preview. */
	public Component getPanel() {
		setupUI(null);
		return this;
	}

	public boolean setupUI(CustomCodePanelProxy proxy) {
		if (!inited) {
			TomcatDeploymentOptionsAction action = (TomcatDeploymentOptionsAction) getAction();
			JEEHost host = action.getHost();
			// The prompt spans both columns of row 0. The choice sits in row 1 and field i in row
			// i + 2, so the five fields take rows 2 to 6 and the SSL box takes row 7.
			addComponent(new Label(TomcatDeploymentOptionsAction.resolve(action.getPrompt())), 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			for (String o : action.getDeploymentOptions())
				option.add(o);
			String[] labels = {"Server Path:", "Host Name:", "Port:", "User Name:", "Password:"};
			// Each default is passed through the action's resolve before it fills its field. The
			// SSL box is not seeded from the host.
			String[] defaults = {host.getServerPath(), host.getHostname(), host.getPort(), host.getUsername(), host.getPassword()};
			addComponent(new Label("Deployment:"), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
			addComponent(option, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), GridBagConstraints.WEST, 0.0, 0.0);
			for (int i = 0; i < fields.length; i++) {
				fields[i].setText(TomcatDeploymentOptionsAction.resolve(defaults[i]));
				addComponent(new Label(labels[i]), 0, i + 2, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
				addComponent(fields[i], 1, i + 2, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), GridBagConstraints.WEST, 1.0, 0.0);
			}
			// The SSL box is the only component given vertical weight, so spare height gathers at
			// the bottom and the rows stay at the top.
			addComponent(ssl, 1, 7, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), GridBagConstraints.NORTHWEST, 0.0, 1.0);
			inited = true;
		}
		return true;
	}

	/**
	 * Sends seven values in this order: the selected option, then the trimmed server path, host,
	 * port and user name. The password is sent untrimmed, so its spaces are kept, and the SSL
	 * state is sent as "true" or "false". With no options, the selected item is null. The method
	 * always returns true, so Next is never refused here.
	 */
	public boolean okToContinue() {
		((TomcatDeploymentOptionsAction) getAction()).storeResults(new String[] {option.getSelectedItem(), fields[0].getText().trim(),
				fields[1].getText().trim(), fields[2].getText().trim(), fields[3].getText().trim(), fields[4].getText(), String.valueOf(ssl.getState())});
		return true;
	}
}
