/*
 * Keeps the console step's settings: the same connection fields as ChooseDBConnectionAction plus
 * its own title, and the test-on-next flag without a test-button flag. The console UI class named
 * in the constructor does the asking. Only the title goes through variable substitution in its
 * getter; the connection getters return the stored text as is.
 */
package com.zerog.ia.installer.actions;

import unnamed.ClassInfoManager;

/**
 * The console step of a ChooseDBConnectionAction: it asks for the database, server host and port,
 * user name and password, offering the action's values as defaults, and puts the answers into the
 * same result variables as the panel. When the action says so it tests the connection and asks
 * again until one succeeds.
 */
public class ChooseDBConnectionActionConsole extends InstallConsoleAction {
	public static final String DESCRIPTION = "Console: Choose Database Connection";

	/**
	 * Default title; getVisualNameSelf shows "<No Title Indicated>" when the substituted title is
	 * empty.
	 */
	public String title = "Database Connection";
	public String dbName;
	public String serverHost;
	public String serverPort;
	public String username;
	public String password;
	public String dbDriverType;
	public boolean performTestConnectionOnClickingNext;

	static {
		ClassInfoManager.register(ChooseDBConnectionActionConsole.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/consoleIcon.gif");
	}

	public ChooseDBConnectionActionConsole() {
		setInstallConsoleClassName("com.zerog.ia.installer.consoles.ChooseDBConnectionActionConsoleUI");
	}

	public static String[] getSerializableProperties() {
		// Unlike the panel action, the list holds no image properties; "description" is not
		// declared in this class.
		return new String[] {"title", "description", "dbName", "serverHost", "serverPort", "username", "password", "dbDriverType",
				"performTestConnectionOnClickingNext"};
	}

	public String getVisualNameSelf() {
		String title = getTitle();
		return DESCRIPTION + ": " + (title == null || title.equals("") ? "<No Title Indicated>" : title);
	}

	public static boolean canBePreAction() {
		return true;
	}

	public static boolean canBePostAction() {
		return true;
	}

	/**
	 * Substituted on every read, so a title with a variable follows the variable's current value.
	 */
	public String getTitle() { return variables.substitute(title); }
	public void setTitle(String title) { this.title = title; }
	/**
	 * Returned raw; ChooseDBConnectionAction.resolve gives the substituted form with null as "".
	 */
	public String getDbName() { return dbName; }
	public void setDbName(String dbName) { this.dbName = dbName; }
	public String getServerHost() { return serverHost; }
	public void setServerHost(String serverHost) { this.serverHost = serverHost; }
	public String getServerPort() { return serverPort; }
	public void setServerPort(String serverPort) { this.serverPort = serverPort; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getDbDriverType() { return dbDriverType; }
	public void setDbDriverType(String dbDriverType) { this.dbDriverType = dbDriverType; }
	public boolean isPerformTestConnectionOnClickingNext() { return performTestConnectionOnClickingNext; }
	public void setPerformTestConnectionOnClickingNext(boolean b) { performTestConnectionOnClickingNext = b; }
}
