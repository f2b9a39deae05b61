/*
 * Holds the project's database connection defaults and the static helpers the panel uses. resolve
 * turns a stored default into shown text, getConnectionURL builds a JDBC URL from server type,
 * host, port and database, testConnection opens a connection with that URL, and storeResults
 * writes the accepted values into the DB_ result variables. The getters return the raw stored
 * values, so callers pass them through resolve to get substitution and a non-null string.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import unnamed.ClassInfoManager;

/**
 * A panel on which the user gives a database connection: the database (the SID for Oracle), the
 * server's host and port, a user name and password. The values the project holds are the panel's
 * defaults, with variables substituted; what the user takes goes to the variables $DB_NAME$,
 * $DB_SERVER_HOST$, $DB_SERVER_PORT$, $DB_USERNAME$, $DB_PASSWORD$ and $DB_DRIVER_TYPE$. The panel
 * can offer a Test Connection button and can test the connection when the user clicks Next.
 */
public class ChooseDBConnectionAction extends InstallPanelAction {
	public static final String DESCRIPTION = "Panel: Choose Database Connection";
	public static final String INSTALL_PANEL_CLASS_NAME = "com.zerog.ia.installer.installpanels.ChooseDBConnectionActionPanel";

	/**
	 * Stored as typed in the designer, possibly containing $VARIABLES$; null until set.
	 */
	public String dbName;
	public String serverHost;
	public String serverPort;
	public String username;
	public String password;
	public String dbDriverType;
	public boolean includeTestConnectionButton;
	public boolean performTestConnectionOnClickingNext;

	static {
		ClassInfoManager.register(ChooseDBConnectionAction.class, DESCRIPTION, "com/zerog/ia/installer/images/actions/panelIcon.gif");
	}

	public ChooseDBConnectionAction() {
		setInstallPanelClassName(INSTALL_PANEL_CLASS_NAME);
		setTitle("Database Connection");
	}

	public static String[] getSerializableProperties() {
		// Includes the inherited image, title and description properties as well as the connection
		// fields.
		return new String[] {"imageOption", "imagePath", "imageName", "title", "description", "dbName", "serverHost", "serverPort",
				"username", "password", "dbDriverType", "includeTestConnectionButton", "performTestConnectionOnClickingNext"};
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
	public boolean isIncludeTestConnectionButton() { return includeTestConnectionButton; }
	public void setIncludeTestConnectionButton(boolean b) { includeTestConnectionButton = b; }
	public boolean isPerformTestConnectionOnClickingNext() { return performTestConnectionOnClickingNext; }
	public void setPerformTestConnectionOnClickingNext(boolean b) { performTestConnectionOnClickingNext = b; }

	/** A default as the panel shows it: variables substituted, null as "". */
	public static String resolve(String value) {
		// Example: null gives "", and "$HOST$" gives whatever the variable HOST holds.
		return value == null ? "" : InstallPiece.variables.substitute(value);
	}

	/**
	 * The JDBC URL of a server of the given type (the names the designer offers); null for a type it
	 * doesn't know. An empty port leaves the driver's default.
	 */
	public static String getConnectionURL(String type, String host, String port, String db) {
		// Example: host "db1" with port " 5432 " gives "db1:5432"; a null or blank port gives just
		// "db1".
		String server = host + (port == null || port.trim().equals("") ? "" : ":" + port.trim());
		if ("PostgreSQL".equals(type))
			return "jdbc:postgresql://" + server + "/" + db;
		if ("MySQL".equals(type))
			return "jdbc:mysql://" + server + "/" + db;
		// Oracle joins the SID with a colon instead of a slash, e.g.
		// "jdbc:oracle:thin:@db1:1521:XE".
		if ("Oracle".equals(type))
			return "jdbc:oracle:thin:@" + server + ":" + db;
		// SQL Server takes the database as a property after a semicolon, not as a path.
		if ("MS SQL Server".equals(type))
			return "jdbc:sqlserver://" + server + ";databaseName=" + db;
		if ("DB2".equals(type))
			return "jdbc:db2://" + server + "/" + db;
		// Types are compared exactly, case and spaces included, so "mysql" or "Postgres" give
		// null.
		return null;
	}

	/** Opens and closes a connection with the given settings; the error tells why it failed. */
	public static void testConnection(String type, String host, String port, String db, String user, String password) throws SQLException {
		// A null URL means the type was not recognized; it becomes an SQLException so callers
		// handle a single error type.
		String url = getConnectionURL(type, host, port, db);
		if (url == null)
			throw new SQLException("No database type chosen");
		// try-with-resources closes the connection even when isValid throws; the test passes when
		// getConnection and isValid, waiting at most 5 seconds, throw nothing.
		try (Connection connection = DriverManager.getConnection(url, user, password)) {
			connection.isValid(5);
		}
	}

	/** Puts the settings the user took into the result variables. */
	public static void storeResults(String type, String host, String port, String db, String user, String password) {
		// Each value is stored as passed, without substitution.
		InstallPiece.variables.setVariable("DB_DRIVER_TYPE", type);
		InstallPiece.variables.setVariable("DB_SERVER_HOST", host);
		InstallPiece.variables.setVariable("DB_SERVER_PORT", port);
		InstallPiece.variables.setVariable("DB_NAME", db);
		InstallPiece.variables.setVariable("DB_USERNAME", user);
		InstallPiece.variables.setVariable("DB_PASSWORD", password);
	}
}
