/*
 * Collects the database settings in a loop where each pass's answers become the next pass's
 * defaults, so a retry after a failed test starts from what was last typed. The loop ends at once
 * when the action asks for no test, or when testConnection returns without an SQLException.
 * storeResults then receives the final values in either case.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.ChooseDBConnectionAction;
import com.zerog.ia.installer.actions.ChooseDBConnectionActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.sql.SQLException;

/**
 * Asks for the settings of a ChooseDBConnectionActionConsole, each with the action's value as its
 * default, tests them when the action says so (asking again after a failure, while the console's
 * input goes on) and stores them in the result variables.
 */
public class ChooseDBConnectionActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {
	private final ConsoleUtils console = new ConsoleUtils();

	public ChooseDBConnectionActionConsoleUI(InstallConsoleAction action) {
		super(action);
	}

	public String getTitle() {
		return getAction().getTitle();
	}

	public ChooseDBConnectionActionConsole getAction() {
		return (ChooseDBConnectionActionConsole) super.getAction();
	}

	public void executeConsoleAction() throws PreviousRequestException {
		ChooseDBConnectionActionConsole action = getAction();
		console.wprintlnWithBreaks(ChooseDBConnectionAction.resolve(action.getDescription()));
		// The driver type is used as it stands, while every other default goes through resolve.
		String type = action.getDbDriverType();
		String db = ChooseDBConnectionAction.resolve(action.getDbName());
		String host = ChooseDBConnectionAction.resolve(action.getServerHost());
		String port = ChooseDBConnectionAction.resolve(action.getServerPort());
		String user = ChooseDBConnectionAction.resolve(action.getUsername());
		String password = ChooseDBConnectionAction.resolve(action.getPassword());
		while (true) {
			// The database prompt is labelled SID only for the type "Oracle".
			db = console.promptAndGetValueWithDefaultValue("Oracle".equals(type) ? "SID" : "Database Name", db);
			host = console.promptAndGetValueWithDefaultValue("Server Host", host);
			port = console.promptAndGetValueWithDefaultValue("Server Port", port);
			user = console.promptAndGetValueWithDefaultValue("User Name", user);
			String typed = console.promptAndGetSensitiveInformation("Password (ENTER keeps the default)");
			// An empty entry keeps the previous password: the action's on the first pass, and the
			// last one typed after that.
			if (typed.length() > 0)
				password = typed;
			if (!action.isPerformTestConnectionOnClickingNext())
				break;
			try {
				ChooseDBConnectionAction.testConnection(type, host, port, db, user, password);
				console.wprintln("Connection succeeded.");
				break;
			} catch (SQLException e) {
				console.wprintlnWithBreaks("Connection failed: " + e.getMessage());
				// Ends the step when input has ended instead of prompting again.
				console.stopIfInputEnded();
			}
		}
		ChooseDBConnectionAction.storeResults(type, host, port, db, user, password);
	}
}
