/*
 * Turns the plain database user name and password that the console action stored in $UI_DB_UN$ and
 * $UI_DB_PWD$ into encrypted installer variables during install. install reads both, encrypts each
 * with EncryptUserInput, aborts with an InstallException if a non-null value cannot be encrypted,
 * and writes the results wrapped as ENC(...). Uninstall does nothing and both status messages are
 * empty.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.lang.reflect.Method;
import java.security.Provider;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class DBDataCustomCodeAction extends CustomCodeAction {
	
	/**
	 * Reflection names and arguments identical to those in DBDataAction, so values encrypted by
	 * either class use the same settings.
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

	private Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
	private Matcher matcher;

	private static final String ORACLE_DB_URL = "jdbc:oracle:thin:";
	public static final String POSTGRES_DB_URL = "jdbc:postgresql:";
	private static final String DB_NAME = "paridb";

	private static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	@Override
	public String getInstallStatusMessage() {
		return "";
	}
	
	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	@Override
	public void install(InstallerProxy consoleProxy) throws InstallException {
		 // If a variable is unset, concatenation with null stores the literal
		 // text "ENC(null)".
		 String dbUser = (String) consoleProxy.getVariable("$UI_DB_UN$");
		 String dbPwd = (String) consoleProxy.getVariable("$UI_DB_PWD$");
		 String encUser = EncryptUserInput(dbUser);
		 String encPwd = EncryptUserInput(dbPwd);
		 // A null variable is not treated as an error here; only a non-null value whose encryption
		 // returned null stops the install.
		 if ((dbUser != null && encUser == null) || (dbPwd != null && encPwd == null)) {
			 throw new InstallException("Unable to encrypt the DB details.");
		 }
		 // ENC(...) is the wrapper jasypt's encryptable properties use to mark an encrypted value.
		 consoleProxy.setVariable("$UI_DB_EN_UN$", "ENC("+encUser+")");
		 consoleProxy.setVariable("$UI_DB_EPWD$", "ENC("+encPwd+")");
		 System.out.println("Updated encrypted db password");
		 
	}
	
	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
	}

	/**
	 * Same jasypt setup as DBDataAction.EncryptUserInput1, a new encryptor per call with the fixed
	 * password, 5000 iterations, PBEWITHSHA256AND256BITAES-CBC-BC and BouncyCastle, but the
	 * provider is constructed directly. Errors are printed with a stack trace and give null, which
	 * install turns into an InstallException.
	 */
	public static String EncryptUserInput(String Input) {
		 String encInput = null;
		try {
			Class cls = Class.forName(PROPERTY_CLASS);
			Object obj = cls.newInstance();
			
			Method m1 = cls.getDeclaredMethod(PROPERTY_METHOD1, String.class);
			m1.invoke(obj, PROPERTY_ARG1);
			
			Method m2 = cls.getDeclaredMethod(PROPERTY_METHOD2, int.class);
			m2.invoke(obj, PROPERTY_ARG2);
			
			Method m3 = cls.getDeclaredMethod(PROPERTY_METHOD3,String.class);
			m3.invoke(obj, PROPERTY_ARG3);
			
			BouncyCastleProvider objB = new BouncyCastleProvider();
			Method m4 = cls.getDeclaredMethod(PROPERTY_METHOD6, Provider.class);
			m4.invoke(obj, objB);

			StandardPBEStringEncryptor asd = (StandardPBEStringEncryptor) obj;
			// Jasypt adds a random salt by default, so encrypting the same value twice gives
			// different text; decryption needs the same password, iterations, algorithm and
			// provider.
			encInput = asd.encrypt(Input);
		} catch (Exception e) {
			System.out.println("Error in Encrypt User Input Data. Exiting."	+ e);
			e.printStackTrace();
		}
		return encInput;
	}
	
	
}
