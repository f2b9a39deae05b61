/*
 * Lays out its grid once, then reads the five text fields whenever the user tests or leaves the
 * panel. setupUI builds the rows on the first call only and fills the fields from the action's
 * resolved defaults, so values the user typed survive later calls such as getPanel's preview.
 * testConnection and okToContinue both pass the action's static methods the same trimmed host,
 * port and database name, with the user name and password untrimmed. The status label reports the
 * outcome of each test.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.sql.SQLException;

import unnamed.GridBagInstallPanel;

/**
 * The panel of a ChooseDBConnectionAction: the action's description, then a field for each
 * setting, filled with the action's defaults, and the Test Connection button when the action asks
 * for it. Next stores the settings in the result variables; when the action says so, only after a
 * connection with them succeeds.
 */
public class ChooseDBConnectionActionPanel extends GridBagInstallPanel {
	private final TextField dbName = new TextField(30);
	private final TextField serverHost = new TextField(30);
	private final TextField serverPort = new TextField(6);
	private final TextField username = new TextField(30);
	private final TextField password = new TextField(30);
	private final Label status = new Label();
	private final Button testButton = new Button("Test Connection");
	private boolean inited;

	public ChooseDBConnectionActionPanel(InstallPanelAction action) {
		super(action);
		// getText still returns the clear text, which is what gets tested and stored.
		password.setEchoChar('*');
		// The button's boolean result is dropped; only the status label shows the outcome.
		testButton.addActionListener(e -> testConnection());
	}

	private ChooseDBConnectionAction getDBAction() {
		return (ChooseDBConnectionAction) getAction();
	}

	/** The panel, set up, as a component for the designer's preview. */
	public Component getPanel() {
		// Passing null as the proxy works here because setupUI never reads it.
		setupUI(null);
		return this;
	}

	public boolean setupUI(CustomCodePanelProxy proxy) {
		ChooseDBConnectionAction action = getDBAction();
		// Without this guard, each call would add a second copy of every row to the grid.
		if (!inited) {
			addComponent(new Label(ChooseDBConnectionAction.resolve(action.getDescription())), 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 0.0);
			// One driver type, checked by exact name, gets a different first label; every other
			// type, null included, gets the database name label.
			String[] labels = {"Oracle".equals(action.getDbDriverType()) ? "SID:" : "Database Name:", "Server Host:", "Server Port:", "User Name:", "Password:"};
			TextField[] fields = {dbName, serverHost, serverPort, username, password};
			for (int i = 0; i < fields.length; i++) {
				addComponent(new Label(labels[i]), 0, i + 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), GridBagConstraints.WEST, 0.0, 0.0);
				addComponent(fields[i], 1, i + 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), GridBagConstraints.WEST, 1.0, 0.0);
			}
			// Rows are laid out as follows: the description in 0, the fields in 1 to 5, the button
			// in 6 under the field column, and the status in 7 across both columns with all the
			// spare height.
			if (action.isIncludeTestConnectionButton())
				addComponent(testButton, 1, 6, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), GridBagConstraints.WEST, 0.0, 0.0);
			addComponent(status, 0, 7, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), GridBagConstraints.NORTHWEST, 1.0, 1.0);
			dbName.setText(ChooseDBConnectionAction.resolve(action.getDbName()));
			serverHost.setText(ChooseDBConnectionAction.resolve(action.getServerHost()));
			serverPort.setText(ChooseDBConnectionAction.resolve(action.getServerPort()));
			username.setText(ChooseDBConnectionAction.resolve(action.getUsername()));
			password.setText(ChooseDBConnectionAction.resolve(action.getPassword()));
			inited = true;
		}
		return true;
	}

	/** Tries the settings in the fields; the status line says how it went. */
	public boolean testConnection() {
		try {
			ChooseDBConnectionAction.testConnection(getDBAction().getDbDriverType(), serverHost.getText().trim(), serverPort.getText().trim(),
					dbName.getText().trim(), username.getText(), password.getText());
			status.setText("Connection succeeded.");
			return true;
		} catch (SQLException e) {
			status.setText("Connection failed: " + e.getMessage());
			return false;
		}
	}

	public boolean okToContinue() {
		// When a test is required and fails, Next is refused and the status shows the error;
		// otherwise the values are stored even if they were never tested.
		if (getDBAction().isPerformTestConnectionOnClickingNext() && !testConnection())
			return false;
		ChooseDBConnectionAction.storeResults(getDBAction().getDbDriverType(), serverHost.getText().trim(), serverPort.getText().trim(),
				dbName.getText().trim(), username.getText(), password.getText());
		return true;
	}
}
