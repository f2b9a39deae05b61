/*
 * Loads the default golden-config global definitions into the GOLDEN_CONFIG_GLOBAL_DEFINITIONS
 * table during installation. executeConsoleAction first fills the connection fields from one of
 * three sources: installer variables on a fresh or first-time install, otherwise the "dash_backup"
 * or "dash" properties through GenericDBInfo, otherwise fixed local Oracle defaults. It then calls
 * load, which validates and unmarshals the XML definitions file into a nested map of os type, then
 * definition type, then regex list. insetrtintoDB removes the rows the table already holds from
 * that map and batch-inserts the rest through getConnection. Because getConnection reads the
 * fields, they must be set before load runs, and no failure is rethrown: each one is printed to
 * standard output.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

/**
 * The Class GCDDefaultConfigLoader.
 */
public class GCDDefaultConfigLoader extends CustomCodeConsoleAction {

	/** The gcd filename. */
	private static String GCD_FILENAME = "GCDDefaultDefinitions.xml";

	/** The Constant INSERT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS. */
	private final static String INSERT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS = "INSERT INTO GOLDEN_CONFIG_GLOBAL_DEFINITIONS (os_type,regex_pattern, definition_type) VALUES (?, ?, ?)";

	/** The Constant SELECT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS. */
	private final static String SELECT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS = "SELECT * FROM GOLDEN_CONFIG_GLOBAL_DEFINITIONS";

	/** The Constant DB_NAME. */
	private final static String DB_NAME = "paridb";

	/** The db type. */
	private String dbType;

	/** The DB driver. */
	private String DBDriver;

	/** The db url. */
	private String dbUrl;

	/** The rm or local ip. */
	private String rmOrLocalIP;

	/** The db user name. */
	private String dbUserName;

	/** The db pwd. */
	private String dbPwd;

	/** The service name. */
	private String serviceName;

	/** The port. */
	private String port;

	/** The db details. */
	private Map<String, String> dbDetails = new HashMap<String, String>();

	public GCDDefaultConfigLoader() {
	}

	/**
	 * Loads the Default values from XML and inserts into DB
	 */
	public final void load() {

		// Any exception from reading the files, validation, unmarshalling or the database step
		// lands in the catch below, so load never throws and a failure only prints a line.
		try {
			// The context is bound to the list class, so the unmarshal result can be cast to
			// GoldenConfigGlobalDefinitionsList.
			JAXBContext jaxbContext = JAXBContext.newInstance(GoldenConfigGlobalDefinitionsList.class);

			// validation

			File filePath = new File("/var/pari/dash/resources/server/DefaultGlobalDefinition");

			// The XML file and the XSD are both resolved inside the same canonical resource
			// directory.
			String path = filePath.getCanonicalPath() + File.separator.toString() + GCD_FILENAME;

			// The W3C XML Schema namespace URI selects a factory that reads XSD schemas.
			SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema schema = sf.newSchema(new File(filePath.getCanonicalPath() + File.separator.toString() + "GCDDefauldSettings.xsd"));
			// read XML from file
			InputStream in = new FileInputStream(path);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// With the schema set, unmarshal rejects any document that breaks the XSD, so an
			// invalid file inserts nothing.
			jaxbUnmarshaller.setSchema(schema);
			GoldenConfigGlobalDefinitionsList globalDefinitionList = (GoldenConfigGlobalDefinitionsList) jaxbUnmarshaller
					.unmarshal(in);
			// The map is keyed by os type, then by definition type, and holds the list of regex
			// patterns; insetrtintoDB changes this map in place.
			Map<String, Map<String, List<String>>> globalDefinitionMap = globalDefinitionList
					.getGoldenConfigGlobalDefinitionMap();
			insetrtintoDB(globalDefinitionMap);

		} catch (Exception e) {
			System.out.println("failed to validate golden config schema " + e);

		}

	}

	/**
	 * Insets to DB.
	 * 
	 * @param globalDefinitionMap
	 *            the global definition map
	 */
	private void insetrtintoDB(Map<String, Map<String, List<String>>> globalDefinitionMap) {
		// A null connection skips the whole method without any further message beyond what
		// getConnection printed.
		Connection connection = getConnection();

		if (connection != null) {
			Statement st = null;
			ResultSet rs = null;
			PreparedStatement stmt = null;
			try {
				st = connection.createStatement();
				// The whole table is read so that definitions already stored are removed from the
				// map before inserting.
				rs = st.executeQuery(SELECT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS);
				while (rs.next()) {
					String osType = rs.getString("os_type");
					String definitionType = rs.getString("definition_type");
					String regex = rs.getString("regex_pattern");
					// Example: a stored row (osA, typeX, r1) and a map {osA:{typeX:[r1,r2]}} leave
					// {osA:{typeX:[r2]}}, so only r2 is inserted. List.remove drops only the first
					// equal entry, so a regex listed twice in the XML still gets one new row.
					if (globalDefinitionMap.containsKey(osType)
									&& globalDefinitionMap.get(osType).containsKey(definitionType)
									&& globalDefinitionMap.get(osType).get(definitionType).contains(regex)) {

						Map<String, List<String>> definition = globalDefinitionMap.get(osType);
						definition.get(definitionType).remove(regex);
						// Empty inner lists and maps are pruned, so if every definition already
						// exists the map becomes empty and the insert step is skipped.
						if (definition.get(definitionType).isEmpty()) {
							definition.remove(definitionType);
						}
						if (definition.isEmpty()) {
							globalDefinitionMap.remove(osType);
						}

					}

				}
				if (!globalDefinitionMap.isEmpty()) {
					stmt = connection.prepareStatement(INSERT_GOLDEN_CONFIG_GLOBAL_DEFINITIONS);
					// Parameters are set at different loop depths: 1 is the os type and 3 the
					// definition type, set in the outer loops, and 2 is the regex in the inner
					// loop. Each addBatch captures the current values of all three.
					for (String key : globalDefinitionMap.keySet()) {
						stmt.setString(1, key);
						Map<String, List<String>> globalDefinition = globalDefinitionMap.get(key);
						for (String definition : globalDefinition.keySet()) {
							stmt.setString(3, definition);
							List<String> regexList = globalDefinition.get(definition);
							for (String regex : regexList) {
								stmt.setString(2, regex);
								stmt.addBatch();
							}

						}
					}
					// All new rows go out in one batch, and no explicit commit is issued here.
					stmt.executeBatch();
				}

				connection.close();
			} catch (SQLException e) {

				// Only SQLException is caught here, and its details are not printed.
				System.out.println("Error in executing  the batch file method :insetrtintoDB");
			} finally {
				// Each resource is closed in its own try, so a failing close does not stop the
				// others from closing.
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in GCDDEfaultConfigLoader method");
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in GCDDEfaultConfigLoader method");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in GCDDEfaultConfigLoader method");
					}
				}
				if (connection != null) {
					try {
						connection.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in GCDDEfaultConfigLoader method");
					}
				}
			}

		}

	}

	/**
	 * Gets the connection.
	 * 
	 * @return the connection
	 */
	private Connection getConnection() {
		// Builds a JDBC URL from the fields. For Oracle, dbUrl "jdbc:oracle:thin:", host
		// localhost, port 1521 and service XE give
		// "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=localhost)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=XE)))".
		// For Postgres the result is dbUrl + "//host:port/paridb". Any other type leaves the URL
		// null.
		String connectionUrl = null;
		Connection connection = null;
		// A null dbType throws here, and load's catch reports it.
		if (dbType.equalsIgnoreCase("Oracle")) {
			connectionUrl = dbUrl + "@" + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + rmOrLocalIP + ")(PORT="
					+ port + "))(CONNECT_DATA=(SERVICE_NAME=" + serviceName + ")))";
		} else if (dbType.equalsIgnoreCase("Postgres")) {
			connectionUrl = dbUrl + "//" + rmOrLocalIP + ":" + port + "/" + DB_NAME;
		}

		try {
			// Loading the driver class by name lets DriverManager find it. If the class is
			// missing, the method returns null.
			Class.forName(DBDriver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error in getting the connection in getConnection() method");
			return connection;
		}

		try {
			connection = DriverManager.getConnection(connectionUrl, dbUserName, dbPwd);
		} catch (SQLException e) {
			System.out.println("Connection Failed! Check output console");
			e.printStackTrace();
			return null;
		}

		if (connection != null) {

			return connection;
		} else {

			return null;
		}

	}

	/**
	 * Executes the action.
	 * 
	 * @throws PreviousRequestException
	 *             the previous request exception
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		String typeOfinstall = (String) consoleProxy.getVariable("$USER_INPUT_INSTALL_TYPE$");
		String fromScratch = (String) consoleProxy.getVariable("$USER_INPUT_FIRST_TIME_OR_NOT$");
		String reintDBvalue = (String) consoleProxy.getVariable("$USER_INPUT_DB_REINIT$");

		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);

		String localOrRemote = null;
		// Either a fresh installation or a first-time "YES" answer takes every setting from the
		// database values entered earlier in the installer.
		if ((typeOfinstall != null && typeOfinstall.contains("Fresh Installation"))
				|| (fromScratch != null && fromScratch.contains("YES"))) {
			localOrRemote = (String) consoleProxy.getVariable("$UI_DB_RemoteOrLocal$");
			dbType = (String) consoleProxy.getVariable("$UI_DB_Type$");
			DBDriver = (String) consoleProxy.getVariable("$UI_DB_DRIVER$");
			dbUrl = (String) consoleProxy.getVariable("$UI_DB_URL$");
			rmOrLocalIP = (String) consoleProxy.getVariable("$UI_RM_OR_LOCAL$");
			dbUserName = (String) consoleProxy.getVariable("$UI_DB_UN$");
			dbPwd = (String) consoleProxy.getVariable("$UI_DB_PWD$");
			serviceName = (String) consoleProxy.getVariable("$UI_SRV_NM$");
			port = (String) consoleProxy.getVariable("$UI_PORT_NO$");

		} else {
			// For upgrades the backup properties take precedence over "dash". The size checks
			// expect getDBDetailsFromProperties to return a non-null map.
			dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash_backup");
			if (dbDetails.size() == 0) {
				dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");
			}
			if (dbDetails.size() == 0) {
				// The fallback settings target a local Oracle XE instance on port 1521.
				cu.wprintln("Using the default DB Creds...");
				DBDriver = "oracle.jdbc.driver.OracleDriver";
				dbType = "oracle";
				dbUrl = "jdbc:oracle:thin:";
				rmOrLocalIP = "localhost";
				dbUserName = "root";
				dbPwd = "<DB_PASSWORD>";
				serviceName = "XE";
				port = "1521";
				localOrRemote = "local";
				// Only when the DB reinit answer is "0" is the chosen type published to
				// $UI_DB_Type$ for later installer steps.
				if (reintDBvalue.equals("0")) {
					consoleProxy.setVariable("$UI_DB_Type$", dbType);
				}

			} else {
				DBDriver = dbDetails.get("dbDriver");
				dbType = dbDetails.get("dbType");
				dbUrl = dbDetails.get("dburl");
				rmOrLocalIP = dbDetails.get("dbHostName");
				dbUserName = dbDetails.get("dbUserName");
				dbPwd = dbDetails.get("dbPasswd");
				serviceName = dbDetails.get("serviceName");
				port = dbDetails.get("port");

				if ((!rmOrLocalIP.equalsIgnoreCase("localhost")) && (!rmOrLocalIP.equalsIgnoreCase("127.0.0.1"))) {
					localOrRemote = "remote";

				} else {
					localOrRemote = "local";
				}
				if (reintDBvalue.equals("0")) {
					consoleProxy.setVariable("$UI_DB_Type$", dbType);
				}
			}

		}

		// Every branch above sets the connection fields before load reaches getConnection.
		load();

	}

}
