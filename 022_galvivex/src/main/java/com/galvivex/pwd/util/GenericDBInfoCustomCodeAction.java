package com.galvivex.pwd.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * This is the CustomCodeAction to fetch NCCM DB information and store the
 * decrypted credentials in installer variables.
 *
 */
public class GenericDBInfoCustomCodeAction extends CustomCodeAction {

	/**
	 * The decrypt methods below use the same two schemes as GenericDBInfo.decryptUserInput and
	 * decryptUserInputOld.
	 */
	private static final String PROPERTY_CLASS = "org.jasypt.encryption.pbe.StandardPBEStringEncryptor";
	
	private static final String PROPERTY_METHOD1 = "setPassword";
	private static final String PROPERTY_METHOD2 = "setKeyObtentionIterations";
	private static final String PROPERTY_METHOD3 = "setAlgorithm";
	private static final String PROPERTY_ARG1_OLD = "<LEGACY_ENCRYPTION_PASSWORD>";
	private static final int PROPERTY_ARG2 = 5000;
	private static final String PROPERTY_ARG3_OLD = "PBEWITHMD5ANDDES";
	private static final String PROPERTY_METHOD4 = "decrypt";

	public static final String PROPERTY_METHOD6 = "setProvider";
	public static final String PROPERTY_ARG1 = "<ENCRYPTION_PASSWORD>";
	public static final String PROPERTY_ARG3 = "PBEWITHSHA256AND256BITAES-CBC-BC";
	public static final String PROPERTY_ARG6 = "org.bouncycastle.jce.provider.BouncyCastleProvider";

	/**
	 * An empty status message is shown during install.
	 */
	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	/**
	 * Below method is for decrypting user data.Only for DB
	 * 
	 * @param Input
	 * @return
	 */
	public static String decryptUserInput(String Input) {
		String decryptInput = null;
		try {

			Class cls = Class.forName(PROPERTY_CLASS);
			Object obj = cls.newInstance();

			Method m1 = cls.getDeclaredMethod(PROPERTY_METHOD1, new Class[] { String.class });
			m1.invoke(obj, new Object[] { PROPERTY_ARG1 });

			Method m2 = cls.getDeclaredMethod(PROPERTY_METHOD2, new Class[] { int.class });
			m2.invoke(obj, new Object[] { PROPERTY_ARG2 });

			Method m3 = cls.getDeclaredMethod(PROPERTY_METHOD3, new Class[] { String.class });
			m3.invoke(obj, new Object[] { PROPERTY_ARG3 });

			Class clsB = Class.forName(PROPERTY_ARG6);
			BouncyCastleProvider objB = (BouncyCastleProvider) clsB.newInstance();

			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD6, new Class[] { java.security.Provider.class });
			m4.invoke(obj, new Object[] { objB });

			StandardPBEStringEncryptor asd = (StandardPBEStringEncryptor) obj;
			decryptInput = asd.decrypt(Input);

		} catch (Exception e) {
			System.out.println(
					"Not Able to decrypting User Input Data using new Logic. Trying fot Old logic." + e.getMessage());
			// Any failure with the new settings retries with the old ones. If both fail, the
			// result is null.
			decryptInput = decryptUserInputOld(Input);
		}
		return decryptInput;
	}

	/**
	 * Below Method is for decrypting user data with OLD logic. It is added for
	 * backward compatibly for older databases.
	 * 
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

			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD4, new Class[] { String.class });
			decryptInput = (String) m4.invoke(obj, new Object[] { Input });

		} catch (Exception e) {
			// On failure this returns null after printing the message.
			System.out.println("Error in decrypting User Input Data. Exiting." + e.getMessage());
		}
		return decryptInput;
	}

	public void install(InstallerProxy consoleProxy) throws InstallException {

		String typeOfinstall = (String) consoleProxy.getVariable("$USER_INPUT_INSTALL_TYPE$");
		String fromScratch = (String) consoleProxy.getVariable("$USER_INPUT_FIRST_TIME_OR_NOT$");

		// Not required to run below if installation type is "Fresh
		// Installation" or "First Time" is "YES"
		if ((typeOfinstall != null && typeOfinstall.contains("Fresh Installation"))
				|| (fromScratch != null && fromScratch.contains("YES"))) {
			return;

		}
		/*
		 * From here get the backup Installation parent folder Path.
		 */
		String nccmDBPath = (String) consoleProxy.getVariable("$USER_INSTALL_FOLDER_1$") + "/" + "dash_backup"
				+ "/resources/server/global/";
		// The backup folder and the dash folder each write their own variables, so neither call
		// overwrites the other's values.
		updateDBDetailsFromProperties(consoleProxy, "dash_backup", nccmDBPath);

		/*
		 * From here get the Latest Installation parent folder Path.The dash
		 * folder is the latest extracted folder.
		 */
		nccmDBPath = (String) consoleProxy.getVariable("$USER_INSTALL_FOLDER_1$") + "/" + "dash"
				+ "/resources/server/global/";
		updateDBDetailsFromProperties(consoleProxy, "dash", nccmDBPath);
	}

	/**
	 * Reads the NCCM database properties file and stores the decrypted user
	 * name and password in installer variables.
	 * 
	 * @param consoleProxy
	 * @param dash_Or_dash_bkup
	 *            name of the installation sub folder, used in the variable
	 *            names
	 * @param nccmDBPath
	 *            folder that holds the properties file
	 */
	public void updateDBDetailsFromProperties(InstallerProxy consoleProxy, String dash_Or_dash_bkup, String nccmDBPath) {

		// If the file is missing, nothing is set and nothing is printed.
		File file = new File(nccmDBPath + "nccmDatabase.properties");
		boolean nccmDBPrExist = file.exists();

		Properties properties = new Properties();
		FileInputStream fileInput = null;

		if (nccmDBPrExist) {

			try {
				fileInput = new FileInputStream(file);
				properties.load(fileInput);
				fileInput.close();

				// get the dbUserName property

				String dbUserNameValue = properties.getProperty("dbUserName");

				// dbUserName and dbPasswd must be present. A missing key throws
				// NullPointerException, which escapes the IOException handlers and leaves both
				// variables unset.
				if (dbUserNameValue.equalsIgnoreCase("@db_en_uname")) {
					dbUserNameValue = properties.getProperty("defaultDbUserName");
				}
				if (dbUserNameValue != null) {
					// Only the text between the first "(" and the last ")" is decrypted, e.g.
					// "ENC(abc)" gives "abc".
					dbUserNameValue = decryptUserInput(dbUserNameValue.substring(dbUserNameValue.indexOf("(") + 1,
							dbUserNameValue.lastIndexOf(")")));
				}

				// get the dbPasswd property
				String dbPasswdValue = properties.getProperty("dbPasswd");
				if (dbPasswdValue.equalsIgnoreCase("@db_en_pwd")) {
					dbPasswdValue = properties.getProperty("defaultDbPasswd");
				}
				if (dbPasswdValue != null) {
					dbPasswdValue = decryptUserInput(dbPasswdValue.substring(dbPasswdValue.indexOf("(") + 1,
							dbPasswdValue.lastIndexOf(")")));
				}

				// Set All DBDetails variables

				consoleProxy.setVariable("$Decrypted_" + dash_Or_dash_bkup + "dbUserName$", dbUserNameValue);
				consoleProxy.setVariable("$Decrypted_" + dash_Or_dash_bkup + "dbPasswd$", dbPasswdValue);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uninstall does nothing.
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

	}

}
