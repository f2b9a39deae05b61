/*
 * Collects database connection details at the installer console, checks them with a JDBC
 * connection, and stores them as installer variables. executeConsoleAction hands the console
 * service to localorRemote, which asks for the database type and then for local or remote mode.
 * Local mode uses fixed settings, and for Postgres first gives the root account a generated
 * password through the admin account. Remote mode prompts for host, port, user, password and
 * service name, and retries on failure. Both paths end in setNccmDBProperties, which writes the
 * $UI_DB_...$ variables that later actions read; a reflection-built jasypt encryptor method is
 * also provided.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.PasswordListenUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.lang.reflect.Method;
import java.security.Provider;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class DBDataAction extends CustomCodeConsoleAction {
	
	/**
	 * Class and setter names looked up by reflection in EncryptUserInput1, paired with the
	 * PROPERTY_ARG values below: ARG1 goes to METHOD1, ARG2 (5000 key-obtention iterations) to
	 * METHOD2, ARG3 (the PBE algorithm) to METHOD3, and ARG6 names the provider class whose
	 * instance is passed to METHOD6.
	 */
	public static final String PROPERTY_CLASS = "org.jasypt.encryption.pbe.StandardPBEStringEncryptor";

	public static final String PROPERTY_METHOD1 = "setPassword";
	public static final String PROPERTY_METHOD2 = "setKeyObtentionIterations";
	public static final String PROPERTY_METHOD3 = "setAlgorithm";
	public static final String PROPERTY_METHOD6 = "setProvider";

	public static final String PROPERTY_ARG1 = "<ENCRYPTION_PASSWORD>";
	public static final int PROPERTY_ARG2 = 5000;
	public static final String PROPERTY_ARG3 = "PBEWITHSHA256AND256BITAES-CBC-BC";
	public static final String PROPERTY_ARG6 = "org.bouncycastle.jce.provider.BouncyCastleProvider";

	private static final String PROPERTY_METHOD5 = "encrypt";

	private static final String ORACLE_DB_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String POSTGRES_DB_DRIVER = "org.postgresql.Driver";

	private String displayMessage = "Please Enter the DB details.";
	private String displayMessage1 = "Unable to connect to Local/Remote DB. Please Re-Enter the DB details.";
	private String validPort = "Please Enter valid port no between 1 to 65535";

	/**
	 * Compiled once per instance and used by validateIP, which keeps each match in the matcher
	 * field; IPADDRESS_PATTERN is a static constant, so it already has its value here even though
	 * it is declared further down.
	 */
	private Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
	private Matcher matcher;

	private static final String ORACLE_DB_URL = "jdbc:oracle:thin:";
	public static final String POSTGRES_DB_URL = "jdbc:postgresql:";
	private static final String DB_NAME = "paridb";

	private static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	/**
	 * Builds a new jasypt encryptor on every call, configures it through reflection with the
	 * password, iteration count, algorithm and BouncyCastle provider, then encrypts the input. The
	 * setters run before encrypt because the encryptor fixes its configuration when it first
	 * initializes. Any exception is printed and yields null instead of being thrown.
	 */
	public static String EncryptUserInput1(String Input) {
		String encInput = null;
		try {

			System.out.println("Started encrypting.");
			Class cls = Class.forName(PROPERTY_CLASS);
			Object obj = cls.newInstance();
			Method m1 = cls.getDeclaredMethod(PROPERTY_METHOD1, String.class);
			m1.invoke(obj, PROPERTY_ARG1);
			
			Method m2 = cls.getDeclaredMethod(PROPERTY_METHOD2, int.class);
			m2.invoke(obj, PROPERTY_ARG2);
			
			Method m3 = cls.getDeclaredMethod(PROPERTY_METHOD3, String.class);
			m3.invoke(obj, PROPERTY_ARG3);

			Class clsB = Class.forName(PROPERTY_ARG6);
			BouncyCastleProvider objB = (BouncyCastleProvider) clsB
					.newInstance();
			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD6,
					Provider.class);
			
			m4.invoke(obj, objB);

			StandardPBEStringEncryptor asd = (StandardPBEStringEncryptor) obj;
			
			encInput = asd.encrypt(Input);
			
		} catch (Exception e) {
			System.out.println("Error in Encrypt User Input Data. Exiting."+ e);
		}
		return encInput;
	}

	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		// Fetches the console helper from the installer proxy; every prompt in this class goes
		// through it.
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		localorRemote(cu);
	}

	/**
	 * Asks for the database type, defaulting to Postgres, then for local or remote mode, and
	 * dispatches to the matching connect method. The inner loops re-prompt until the answer
	 * matches case-insensitively, so each outer loop finishes on its first pass.
	 */
	public void localorRemote(ConsoleUtils cu) throws PreviousRequestException {
		
		boolean proceedTogetDBDetails = false;
		String localorRemote = null;
		String dbType = null;
		boolean proceedDbFlag = false;

		dbType = cu.promptAndGetValueWithDefaultValue("Please enter DB type(Oracle/Postgres) ", "Postgres");
		while (!proceedDbFlag) {
			while (dbType == null || "".equals(dbType) || (!dbType.equalsIgnoreCase("Oracle") && !dbType.equalsIgnoreCase("Postgres"))) {
				cu.wprint("Please enter the db either as Oracle/Postgres. \n");
				dbType = cu.promptAndGetValue(":");
			}
			// Normalizes the casing to exactly Oracle or Postgres; connectToRemoteDB compares with
			// equals("Oracle") and relies on this.
			if (dbType.equalsIgnoreCase("Oracle")) {
				dbType = "Oracle";
				proceedDbFlag = true;
			} else if (dbType.equalsIgnoreCase("Postgres")) {
				dbType = "Postgres";
				proceedDbFlag = true;
			} else {
				proceedDbFlag = false;
			}
			
		}

		localorRemote = cu.promptAndGetValue("Do you want to use Remote/Local DB");

		while (!proceedTogetDBDetails) {
			while (localorRemote == null || "".equals(localorRemote) || (!localorRemote.equalsIgnoreCase("local") && !localorRemote.equalsIgnoreCase("remote"))) {
				cu.wprint("Please enter the options either as Remote/Local. \n");
				localorRemote = cu.promptAndGetValue(":");
			}
			if (localorRemote.equalsIgnoreCase("local")) {
				// The raw answer is stored, so its casing is as typed, e.g. LOCAL.
				consoleProxy.setVariable("$UI_DB_RemoteOrLocal$", localorRemote);
				connectToLocalDB(cu, dbType);
				proceedTogetDBDetails = true;
			} else if (localorRemote.equalsIgnoreCase("remote")) {
				consoleProxy.setVariable("$UI_DB_RemoteOrLocal$", localorRemote);
				connectToRemoteDB(cu, dbType);
				proceedTogetDBDetails = true;
			} else {
				proceedTogetDBDetails = false;
			}
		}
	}

	// connecting to Local DB
	private void connectToLocalDB(ConsoleUtils cu, String dbType) throws PreviousRequestException {
		// Fixed local settings, except the generated Postgres password. The variables are set
		// before the check, so they stay set even when the connection fails; only a warning is shown.
		boolean dbConnectStatus = false;
		if (dbType.equalsIgnoreCase("Oracle")) {
			setNccmDBProperties(dbType, ORACLE_DB_URL, "127.0.0.1", "root", "root", "paridb", "paridb", "xe", "1521");
			dbConnectStatus = canConnectToDB(cu, dbType, ORACLE_DB_URL, "127.0.0.1", "root", "paridb", "xe", "1521");
		} else if (dbType.equalsIgnoreCase("Postgres")) {
			// A random UUID with its hyphens removed gives a 32-character hex password, new on
			// each run.
			String localDBPwd = UUID.randomUUID().toString().replace("-", "");
			setNccmDBProperties(dbType, POSTGRES_DB_URL, "127.0.0.1", "root", "root", localDBPwd, localDBPwd, DB_NAME, "5432");
			// For Postgres, root's password is first set to a generated value through the postgres
			// account so the check below with root and that value can pass. Its result is ignored;
			// the check reports any failure.
			connectAndUpdateDB(localDBPwd,"root","127.0.0.1","5432","paridb");
			dbConnectStatus = canConnectToDB(cu, dbType, POSTGRES_DB_URL, "127.0.0.1", "root", localDBPwd, DB_NAME, "5432");
		}
		if (!dbConnectStatus) {
			cu.wprintln("Please check default db settings are proper...");
		}
	}

	// connecting to Remote DB
	private void connectToRemoteDB(ConsoleUtils cu, String dbType) throws PreviousRequestException {

		String dbIpAddress = null;
		String serviceName = "xe";
		boolean proceedFlagIP = false;
		boolean proceedFlagPort = false;
		String encDBUname = null, encDBPWD = null;
		int retryCount = 0;
		boolean dbConnStatus = false;
		cu.wprintln(displayMessage + "\n");

		// Each pass prompts for every field again, starting from the IP address; the loop ends on
		// a successful check or after the third failure.
		while (true) {
			
			dbIpAddress = cu.promptAndGetValue("Please enter the remote DB IP address ");
			// Reset so the validation loops run again on a retry; otherwise the previous pass
			// would leave them true and the new input would go unchecked.
			proceedFlagIP = false;
			proceedFlagPort = false;
			while (!proceedFlagIP) {
				while (dbIpAddress == null || "".equals(dbIpAddress)) {
					dbIpAddress = cu.promptAndGetValue(":");
				}

				// An invalid address re-prompts with only ":" and no explanation.
				if (validateIP(dbIpAddress)) {
					proceedFlagIP = true;
				} else {
					proceedFlagIP = false;
					dbIpAddress = cu.promptAndGetValue(":");
				}
			}

			String dbPort = cu.promptAndGetValue("Please enter DB Port No ");
			while (!proceedFlagPort) {
				while (dbPort == null || "".equals(dbPort)) {
					dbPort = cu.promptAndGetValue(":");
				}

				if (validatePort(dbPort)) {
					proceedFlagPort = true;
				} else {
					proceedFlagPort = false;
					cu.wprintln("\n" + validPort + "\n");
					dbPort = cu.promptAndGetValue(":");
				}
			}

			String dbUserName = cu.promptAndGetValueWithDefaultValue("Please enter the DB User Name ", "root");
			while (dbUserName == null || "".equals(dbUserName)) {
				dbUserName = cu.promptAndGetValue(":");
			}
			encDBUname = dbUserName;

			// The password is read through PasswordListenUtil; encDBPWD is only updated when the
			// result is non-null, while dbPassword itself is passed on as returned.
			String dbPassword = PasswordListenUtil.getDBPasswordFromUserFromIAConsole(cu, "DB", dbUserName);

			if(dbPassword!=null){
					encDBPWD = dbPassword;	
			}

			// Asked for both types, but for Postgres the connection check builds its URL from
			// DB_NAME instead; the entered value is still stored as $UI_SRV_NM$.
			serviceName = cu.promptAndGetValue("Please enter Service Name ");
			while (serviceName == null || "".equals(serviceName)) {
				serviceName = cu.promptAndGetValue(":");
			}
			String dbUrl = null;
			if (dbType.equals("Oracle")) {
				dbUrl = ORACLE_DB_URL;
			} else if (dbType.equalsIgnoreCase("Postgres")) {
				dbUrl = POSTGRES_DB_URL;
			}
			if (dbUrl != null) {
				dbConnStatus = canConnectToDB(cu, dbType, dbUrl, dbIpAddress, dbUserName, dbPassword, serviceName, dbPort);
			}
			if (dbConnStatus) {
				if (dbUrl != null) {
					setNccmDBProperties(dbType, dbUrl, dbIpAddress, dbUserName, encDBUname, dbPassword, encDBPWD, serviceName, dbPort);
				}
				break;
			} else {
				// Retry trace: the first failure (0 < 2) makes retryCount 1 and prompts again, the
				// second (1 < 2) makes it 2 and prompts again, the third (2 < 2 is false) stores
				// the entered details untested and ends the loop, so there are three attempts in
				// all.
				if(retryCount++ < 2){
					if(retryCount >= 1){						
						cu.wprintln(displayMessage1+ "\n");
						continue;
					}
				}
				else{
					cu.wprintln("Unable to connect to DB. \\n Proceeding installation with entered DB details...");	
					if (dbUrl != null) {
						setNccmDBProperties(dbType, dbUrl, dbIpAddress, dbUserName, encDBUname, dbPassword, encDBPWD, serviceName, dbPort);
					}
					break;
				}
			}
		}
	}

	// Setting UI variables
	private void setNccmDBProperties(String dbType, String dbUrl, String remoteOrLocalIP, String dbUserName, String encDBUname, String dbPassword, String encDBPWD, String serviceName, String port) {

		// Writes the values later installer steps read; DBDataCustomCodeAction takes $UI_DB_UN$
		// and $UI_DB_PWD$ from here and encrypts them. A type other than Oracle or Postgres leaves
		// $UI_DB_DRIVER$ as it was.
		consoleProxy.setVariable("$UI_DB_Type$", dbType);

		if (dbType.equalsIgnoreCase("Oracle")) {
			consoleProxy.setVariable("$UI_DB_DRIVER$", ORACLE_DB_DRIVER);
		} else if (dbType.equalsIgnoreCase("Postgres")) {
			consoleProxy.setVariable("$UI_DB_DRIVER$", POSTGRES_DB_DRIVER);
		}

		consoleProxy.setVariable("$UI_DB_URL$", dbUrl);
		// $UI_RM_OR_LOCAL$ holds the host address, not the local/remote choice, which lives in
		// $UI_DB_RemoteOrLocal$.
		consoleProxy.setVariable("$UI_RM_OR_LOCAL$", remoteOrLocalIP);
		consoleProxy.setVariable("$UI_DB_UN$", dbUserName);
		consoleProxy.setVariable("$UI_DB_PWD$", dbPassword);
		consoleProxy.setVariable("$UI_SRV_NM$", serviceName);
		consoleProxy.setVariable("$UI_PORT_NO$", port);
	}

	// To validate IP Address
	public boolean validateIP(final String ip) {
		// ip must be non-null, since Pattern.matcher throws NullPointerException on null; the
		// caller loops until the input is non-empty first.
		matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	// DB port validation
	public boolean validatePort(final String port) {
		// Examples: "5432" is valid; "0" and "65536" fail the range check, while " 5432" with a
		// space and "abc" fail because parseInt throws.
		int portNo = -1;
		boolean isValidPort = false;

		try {
			portNo = Integer.parseInt(port);
		} catch (Exception ex) {
			isValidPort = false;
			return isValidPort;
		}

		if (portNo >= 1 && portNo <= 65535) {
			isValidPort = true;
		} else {
			isValidPort = false;
		}
		return isValidPort;
	}
	
	// check whether the given DB can be connected to
		private boolean canConnectToDB(ConsoleUtils cu, String dbType,
				String dbUrl, String rmOrLocalIP, String dbUserName,
				String dbPwd, String serviceName, String port) {
			// Starts true; only a failure loading the driver or opening the connection sets it
			// false.
			boolean connectStatus = true;
			String connectionUrl = null;
			String driver = ORACLE_DB_DRIVER;

			Connection connection = null;
			
			if (dbType.equalsIgnoreCase("Oracle")) {
				connectionUrl = dbUrl + "@" + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + rmOrLocalIP + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME=" + serviceName + ")))";
				driver = ORACLE_DB_DRIVER;
			} else if (dbType.equalsIgnoreCase("Postgres")) {
				connectionUrl = dbUrl + "//" + rmOrLocalIP + ":" + port + "/" + DB_NAME;
				driver = POSTGRES_DB_DRIVER;
			}

			try {
				// Loads the driver class so DriverManager can find it; a missing driver jar lands
				// in the catch and reports failure.
				Class.forName(driver);
				if (connectionUrl != null) {
					connection = DriverManager.getConnection(connectionUrl,
							dbUserName, dbPwd);
					cu.wprintln("Connected to db " + rmOrLocalIP + " successfully...");
				}
			} catch (Exception e) {
				connectStatus = false;
				cu.wprintln("Unable to connect to Local/Remote db...");
				return connectStatus;
			}

			// The connection is only a probe, so it is closed at once; a close error is printed
			// but leaves the result true.
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					System.out.println("Unable to connect to Local/Remote db");
				}
			}
			
			return connectStatus;
		}
		
	//Updating new db password and checking connection by new pwd
		private boolean connectAndUpdateDB(String newDBPwd, String dbUser,
				String dbIP, String dbPort, String dbSchema) {
			// Logs in as the postgres admin account to dbSchema, sets dbUser's password to
			// newDBPwd, then proves it by logging in as dbUser with that password; returns true
			// only if that second login succeeds.
			Connection connection = null;
			PreparedStatement ps = null;
			String connectionUrl = null;
			Connection newConnection = null;
			boolean successFlag = false;
			connectionUrl = "jdbc:postgresql://" + dbIP + ":" + dbPort + "/"
					+ dbSchema;

			try {
				try {
					Class.forName("org.postgresql.Driver");
					// An admin login failure is swallowed, leaving connection null, so no password
					// change is attempted and false is returned.
					connection = DriverManager.getConnection(connectionUrl,
							"postgres", "<POSTGRES_PASSWORD>");
				} catch (Exception e) {
				}

				if (connection != null) {
					// identifier and literal are quoted since ALTER USER takes no bind parameters
					ps = connection.prepareStatement("ALTER USER \"" + dbUser.replace("\"", "\"\"")
							+ "\"  WITH ENCRYPTED PASSWORD '" + newDBPwd.trim().replace("'", "''") + "'");
					ps.executeUpdate();

					// Connecting to DB with new password.
					try {
						newConnection = DriverManager.getConnection(connectionUrl,
								dbUser, newDBPwd);
					} catch (Exception e) {
					
					}
					if (newConnection != null) {
						successFlag = true;
					}
				}
			} catch (Throwable e) {
				// any failure leaves successFlag false
			} finally {
				// Closes the statement and both connections; errors while closing are ignored and
				// do not change the result.
				try {
					if (ps != null) {
						ps.close();
					}
					if (connection != null) {
						connection.close();
					}
					if (newConnection != null) {
						newConnection.close();
					}

				} catch (Throwable e) {
				}
			}
			return successFlag;
		}
	
}
