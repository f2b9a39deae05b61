/*
 * Reads the database properties file of an installation folder and returns its connection settings
 * as a map, with the user name and password decrypted by a jasypt PBE string encryptor. Decryption
 * first tries the newer algorithm with a Bouncy Castle provider; on any exception it retries the
 * same text with the older password and algorithm. Properties still holding "@..." tokens are
 * replaced by their "default..." counterparts. getDBDetailsFromProperties reads the install folder
 * from the installer's consoleProxy, and executeConsoleAction does nothing.
 */
package com.galvivex.pwd.util;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * This is the util class to fetch NCCM DB information.This class act  as util to get DB connection details
 * 
 */
public class GenericDBInfo extends CustomCodeConsoleAction {

	/**
	 * Both decrypt methods load this class by name; getDeclaredMethod finds only methods the class
	 * itself declares, so the method names below must be declared there.
	 */
	private static final String PROPERTY_CLASS = "org.jasypt.encryption.pbe.StandardPBEStringEncryptor";

	private static final String PROPERTY_METHOD1 = "setPassword";
	private static final String PROPERTY_METHOD2 = "setKeyObtentionIterations";
	private static final String PROPERTY_METHOD3 = "setAlgorithm";
	/**
	 * The _OLD password and algorithm are used only by decryptUserInputOld, while the iteration
	 * count is shared by both paths.
	 */
	private static final String PROPERTY_ARG1_OLD = "<LEGACY_ENCRYPTION_PASSWORD>";
	private static final int PROPERTY_ARG2 = 5000;
	private static final String PROPERTY_ARG3_OLD = "PBEWITHMD5ANDDES";
	private static final String PROPERTY_METHOD4 = "decrypt";

	/**
	 * Used only by decryptUserInput: the encryptor is given a Bouncy Castle provider instance
	 * before decrypting with this algorithm.
	 */
	public static final String PROPERTY_METHOD6 = "setProvider";
	public static final String PROPERTY_ARG1 ="<ENCRYPTION_PASSWORD>";
	public static final String PROPERTY_ARG3 = "PBEWITHSHA256AND256BITAES-CBC-BC";
    public static final String PROPERTY_ARG6 ="org.bouncycastle.jce.provider.BouncyCastleProvider";
    
	/**
	 * Below method is for decrypting user data.Only for DB
	 * 
	 * @param Input
	 * @return
	 */
	public static String decryptUserInput(String Input) {
		// Stays null only when both paths fail, because the fallback catches its own exception.
		String decryptInput = null;
		try {

			Class cls = Class.forName(PROPERTY_CLASS);
			Object obj = cls.newInstance();

			// Every setter must run before decrypt, because the jasypt encryptor is set up on
			// first use and rejects later configuration.
			Method m1 = cls.getDeclaredMethod(PROPERTY_METHOD1, new Class[] { String.class });
			m1.invoke(obj, new Object[] { PROPERTY_ARG1 });

			Method m2 = cls.getDeclaredMethod(PROPERTY_METHOD2, new Class[] { int.class });
			m2.invoke(obj, new Object[] { PROPERTY_ARG2 });

			Method m3 = cls.getDeclaredMethod(PROPERTY_METHOD3, new Class[] { String.class });
			m3.invoke(obj, new Object[] { PROPERTY_ARG3 });

			// The provider is created and passed in by reflection, but decrypt is called directly
			// through the cast below.
			Class clsB = Class.forName(PROPERTY_ARG6);
			BouncyCastleProvider objB = (BouncyCastleProvider) clsB.newInstance();
			
			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD6, new Class[] {java.security.Provider.class});
			m4.invoke(obj, new Object[] {objB});
			
			StandardPBEStringEncryptor asd = (StandardPBEStringEncryptor) obj;
			decryptInput = asd.decrypt(Input);

		} catch (Exception e) {
			// Any exception, including a failure to decrypt text made with the older settings,
			// hands the same input to decryptUserInputOld.
			System.out.println(
					"Not Able to decrypting User Input Data using new Logic. Trying fot Old logic." + e);
			decryptInput = decryptUserInputOld(Input);
		}
		return decryptInput;
	}
	
	/**
	 * Below Method is for decrypting user data with OLD logic.
	 * It is added for backward compatibly for older databases.
	 * @param Input
	 * @return
	 */
	public static String decryptUserInputOld(String Input) {
		String decryptInput = null;
		try {

			Class cls = Class.forName(PROPERTY_CLASS);
			Object obj = cls.newInstance();

			Method m1 = cls.getDeclaredMethod(PROPERTY_METHOD1, new Class[] { String.class });
			m1.invoke(obj, new Object[] { PROPERTY_ARG1_OLD });

			Method m2 = cls.getDeclaredMethod(PROPERTY_METHOD2, new Class[] { int.class });
			m2.invoke(obj, new Object[] { PROPERTY_ARG2 });

			Method m3 = cls.getDeclaredMethod(PROPERTY_METHOD3, new Class[] { String.class });
			m3.invoke(obj, new Object[] { PROPERTY_ARG3_OLD });

			// No provider is set here, so the JCE's installed providers resolve the older
			// algorithm.
			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD4, new Class[] { String.class });
			decryptInput = (String) m4.invoke(obj, new Object[] { Input });

		} catch (Exception e) {
			// The message is printed and null is returned to the caller.
			System.out.println("Error in decrypting User Input Data. Exiting." + e);
		}
		return decryptInput;
	}

	/**
	 * Has no behaviour; the class is used through its static helpers.
	 */
	public void executeConsoleAction() throws PreviousRequestException {

	}
	/**
	 * Reads the NCCM database properties file and returns the connection details.
	 * @param dash_Or_dash_bkup name of the installation sub folder that holds the properties file
	 * @return
	 */
	public static Map<String, String> getDBDetailsFromProperties(String dash_Or_dash_bkup) {

		Map<String, String> dbDetails = new HashMap<String, String>();
		// Used only to warn when the properties file is missing.
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		/*
		 * From here get the Installation parent folder Path If the installation is Install First time then this will be the new path
		 * Otherwise this will be present installation path
		 */
		String nccmDBPath = (String) consoleProxy.getVariable("$USER_INSTALL_FOLDER_1$") +  "/"+ dash_Or_dash_bkup + "/resources/server/global/";
		// For example, with $USER_INSTALL_FOLDER_1$ "/opt/x" and "dash" the file is
		// /opt/x/dash/resources/server/global/nccmDatabase.properties.
		File file = new File(nccmDBPath + "nccmDatabase.properties");
		boolean nccmDBPrExist = file.exists();

		Properties properties = new Properties();
		FileInputStream fileInput = null;

		// A missing file gives an empty map after a warning, and an IOException also leaves the
		// map empty because every put comes after all the reads.
		if (nccmDBPrExist) {

			try {
				fileInput = new FileInputStream(file);
				properties.load(fileInput);
				fileInput.close();
				String dbTypeValue = properties.getProperty("dbType");
				// An absent dbType or the unreplaced token falls back to "oracle".
				if (dbTypeValue == null || dbTypeValue.equalsIgnoreCase("@db_type")) {
					dbTypeValue = "oracle";
				}
				
				// get the db driver property
				String dbDriverValue = properties.getProperty("dbDriver");
				// Token checks ignore case; a matching token is swapped for the value of the
				// matching "default..." key.
				if (dbDriverValue.equalsIgnoreCase("@db_ora_driver")) {
					dbDriverValue = properties.getProperty("defaultDbDriver");
				}
				String dburlValue = properties.getProperty("dburl");
				// "dburl" is looked up first and "dbUrl" only if it is absent.
				if (dburlValue == null) {
					dburlValue = properties.getProperty("dbUrl");

				}
				
				if (dburlValue.equalsIgnoreCase("@db_url")) {
					dburlValue = properties.getProperty("defaultDbUrl");

					// A default URL is reduced to a bare prefix: one containing "postgresql"
					// becomes "jdbc:postgresql:", and one matching neither word is kept as read.
					if (dburlValue.contains("oracle")) {
						dburlValue = "jdbc:oracle:thin:";
					} else if (dburlValue.contains("postgresql")) {
						dburlValue = "jdbc:postgresql:";
					}
				}
				// get the dbUserName property

				String dbUserNameValue = properties.getProperty("dbUserName");

				if (dbUserNameValue.equalsIgnoreCase("@db_en_uname")) {
					dbUserNameValue = properties.getProperty("defaultDbUserName");
				}
				if (dbUserNameValue != null) {
					// Only the text between the first "(" and the last ")" is decrypted; for
					// "ENC(abc)" that is substring(4, 7), "abc", so the value must contain both
					// brackets in that order.
					dbUserNameValue = decryptUserInput(dbUserNameValue.substring(
							dbUserNameValue.indexOf("(") + 1, dbUserNameValue.lastIndexOf(")")));
				}

				// get the dbPasswd property
				String dbPasswdValue = properties.getProperty("dbPasswd");
				if (dbPasswdValue.equalsIgnoreCase("@db_en_pwd")) {
					dbPasswdValue = properties.getProperty("defaultDbPasswd");
				}
				if (dbPasswdValue != null) {
					// The password uses the same bracketed form and fallback decryption as the
					// user name.
					dbPasswdValue = decryptUserInput(dbPasswdValue.substring(
							dbPasswdValue.indexOf("(") + 1, dbPasswdValue.lastIndexOf(")")));
				}
				// get the dbHostName property
				String dbHostNameValue = properties.getProperty("dbHostName");
				if (dbHostNameValue.equalsIgnoreCase("@db_host_name")) {
					dbHostNameValue = properties.getProperty("defaultDbHostName");
				}
				// get the port property
				String portValue = properties.getProperty("port");
				if (portValue.equalsIgnoreCase("@db_port")) {
					portValue = properties.getProperty("defaultPort");
				}
				// get the serviceName property
				String serviceNameValue = properties.getProperty("serviceName");
				if (serviceNameValue.equalsIgnoreCase("@db_servicename")) {
					serviceNameValue = properties.getProperty("defaultServiceName");
				}

				// Set All DBDetails variables
				dbDetails.put("dbType", dbTypeValue);
				dbDetails.put("dbDriver", dbDriverValue);
				// The URL is stored under "dburl" whichever spelling of the key it was read from.
				dbDetails.put("dburl", dburlValue);
				dbDetails.put("dbUserName", dbUserNameValue);
				dbDetails.put("dbPasswd", dbPasswdValue);
				dbDetails.put("dbHostName", dbHostNameValue);
				dbDetails.put("port", portValue);
				dbDetails.put("serviceName", serviceNameValue);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			cu.wprintln("Nccm Database property file does not exists....");
		}
		return dbDetails;
		
	}

	
}
