/*
 * Backs up user-created data from the application database to files before an upgrade, running as
 * an installer console action. executeConsoleAction decides whether a backup is wanted, resolves
 * database connection settings from properties or built-in defaults, and creates a timestamped
 * folder. It then unlocks a DESede key and runs six independent exports: custom policies, device
 * support packages, scripts, custom reports, policy groups and KPI reports. Each export reads rows
 * into a map keyed by "identifier,customer[,extension]" and decrypts stored content with the
 * shared key. A matching perform method splits that key and writes one file per row through
 * writeToDir, which keeps every file inside the backup folder. Policy groups are instead rebuilt
 * as XML from several lookup queries, each of which opens its own connection.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.Key;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;


/**
 * Installer console action; the installer calls executeConsoleAction, and everything else is
 * private helpers sharing the connection settings and key fields below.
 */
public class CustomDataBackUpAction extends CustomCodeConsoleAction {
	private static final String BKUP_LOC = "/var/pari/backup";
	private static final String DB_NAME = "paridb";
	/**
	 * Obtained from the inherited consoleProxy when the instance is created, and used for all
	 * prompts and messages shown to the user.
	 */
	ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
	private String dbType;
	private String DBDriver;
	private String dbUrl;
	private String rmOrLocalIP;
	private String dbUserName;
	private String dbPwd;
	private String serviceName;
	private String port;
	/**
	 * Shared by every perform method: each one reassigns it to its own category folder before
	 * writing, so the exports must run one after another.
	 */
	private File outputFile = null;
	private BufferedWriter writer = null;
	/**
	 * The key is null until initKey succeeds. If it stays null, every decrypt attempt fails and
	 * the raw column text is written instead.
	 */
	private Key key = null;
	/**
	 * Filled by decryptString. initKey expects it to be base64 text of a Java-serialized Key.
	 */
	private String nccmKey = null;
	/**
	 * Encrypted input to decryptString, which runs once per backup run.
	 */
	private String nccmkey1="VTILl7kcXlJp1EYtxkM7CKAmZaebvCsGQB+fnSOT+tQRpGEimesIkYOHkaQc6J28JE7hPd/A5fVsYWXDZ4NXXuh9G8cAmu/eKynYq5CMVbgJ09oI9dbtNfHWMHffhWvZHj54EHeugTVfEA1RpmDMsJEh5oIqRzljRQW21fkXDfRCKOmU67QGqM7Cyqme4haf4DKqt14S5gtRZa6GneZWZy49JlH8n6MI1Ze5oeDPCa/vIbGF60Mnyae+yUocvjCWCn7+xLTGrPq37UbO3W5G35Acfyz3CnDUzlXbvXEvVmmXRHMYFMirNXiydlRj+wJmo99CLaAv2gwxYSCLgCgrGWn1ktPtpOcnUToBRavorUgEfKPbL9rWxH3S27YuXw5DxMkXycCNVuaVHrQb+OvCF1DEeMsYgFAjrd2H0PqavR8mtGKPQDKA4EOk+42qzMB2XU2YSaxmzKPIvQOFwX0VEMpxpcu9Qaejdd8j6EH/Y83QLCMkjiK1HTjMQfUiE1Bb/fzpFhQYO6w=";
	/**
	 * Connection properties returned by GenericDBInfo. If the map is empty, the hard-coded
	 * defaults in executeConsoleAction are used instead.
	 */
	private Map<String, String> dbDetails = new HashMap<>();
	/**
	 * Each map is recreated by its export method on every call, so no rows carry over between
	 * runs.
	 */
	private Map<String, String> policyMap = null;
	private Map<String, String> dspMap = null;
	private Map<String, String> swimScriptsMap = null;
	private Map<String, String> customReportsMap = null;
	private Map<Integer, CustomDataBackUpAction.PolicyGroup> policyGroupMap = null;
	private Map<String, String> kpiMap = null;

	/**
	 * Returns without doing anything for a fresh install, a first-time install, or when the user
	 * declines. Otherwise it sets up the connection and key, then runs every export in order. An
	 * export that fails only prints a message, so the run always ends with "Backup Completed".
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		String localOrRemote = null;
		// These installer variables may be null; the skip test checks for null before calling
		// contains, so a missing variable never causes a skip.
		String typeOfinstall = (String) consoleProxy.getVariable("$USER_INPUT_INSTALL_TYPE$");
		String fromScratch = (String) consoleProxy.getVariable("$USER_INPUT_FIRST_TIME_OR_NOT$");
		String reintDBvalue = (String) consoleProxy.getVariable("$USER_INPUT_DB_REINIT$");
		//Skip the backup
		if(((typeOfinstall != null) && typeOfinstall.contains("Fresh Installation")) || ((fromScratch != null) && fromScratch.contains("YES")))
		{
			return;
		}
		// A yes/no prompt; answering no ends the action before any database or file work starts.
		boolean backupFlg =
				this.cu.promptAndYesNoChoice("Do you want to take the backup of custom Data before the upgrade of NCCM (Y=Take backup, N=Don't take  backup.)");
		if (!backupFlg) {
			this.cu.wprintln("Not taking backup proceeding with installation...");
			return;
		}
		this.cu.wprintln("Note: Backup will be available under /var/pari/backup/customData folder");
		this.cu.wprintln("Taking custom data backup may take some time...");
		this.cu.wprintln("Starting the backup.......");

		// Properties under "dash_backup" take priority; "dash" is read only when the first lookup
		// returns an empty map.
		this.dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash_backup");
		if (this.dbDetails.size() == 0)
			this.dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");
		// With no properties at all, the action falls back to a local Oracle instance on port 1521
		// with service XE.
		if (this.dbDetails.size() == 0) {
			this.cu.wprintln("Using the default DB Creds...");

			this.DBDriver = "oracle.jdbc.driver.OracleDriver";
			this.dbType = "oracle";
			this.dbUrl = "jdbc:oracle:thin:";
			this.rmOrLocalIP = "localhost";
			this.dbUserName = "root";
			this.dbPwd = "<DB_PASSWORD>";
			this.serviceName = "XE";
			this.port = "1521";
			localOrRemote = "local";
			// The database type is published back to the installer only when the reinit variable
			// equals "0".
			if (reintDBvalue.equals("0"))
				consoleProxy.setVariable("$UI_DB_Type$", dbType);}
			else {
			this.DBDriver = this.dbDetails.get("dbDriver");
			this.dbType = this.dbDetails.get("dbType");
			this.dbUrl = this.dbDetails.get("dburl");
			this.rmOrLocalIP = this.dbDetails.get("dbHostName");
			this.dbUserName = this.dbDetails.get("dbUserName");
			this.dbPwd = this.dbDetails.get("dbPasswd");
			this.serviceName = this.dbDetails.get("serviceName");
			this.port = this.dbDetails.get("port");
			if ((this.rmOrLocalIP.equalsIgnoreCase("localhost")) || (this.rmOrLocalIP.equalsIgnoreCase("127.0.0.1")))
				localOrRemote = "local";
			else {
				localOrRemote = "remote";
			}
			if (reintDBvalue.equals("0")) {
				this.consoleProxy.setVariable("$UI_DB_Type$", this.dbType);
			}

		}
  	      // The folder name uses epoch milliseconds so repeated runs do not collide, for example
  	      // /var/pari/backup/customData/custom_data_12345.
  	      long time =System.currentTimeMillis();
	      String currentTime=new String(Long.toString(time));
		String dirName=BKUP_LOC+"/customData"+"/custom_data_"+ currentTime;
		File exportPath =new File(dirName);
		// mkdirs creates any missing parent folders as well. Its result is ignored, so a folder
		// that cannot be created only shows up later as failed writes.
		this.checkAndCreatePath(exportPath);
		// Order matters: decryptString fills nccmKey, initKey turns it into the Key, and only then
		// can the exports decrypt column data.
		decryptString(nccmkey1);
		initKey();
		// Each export opens and closes its own connection and catches its own exceptions, so one
		// failing category does not stop the ones after it.
		exportCustomPolicy(exportPath);
		exportDeviceSupportPackage(exportPath);
		exportSwimScripts(exportPath);
		exportCustomReports(exportPath);
		exportPolicyGroups(exportPath);
		exportKPIReports(exportPath);
		
		this.cu.wprintln("Backup Completed");

	}

	/**
	 * Builds a vendor-specific JDBC URL from the fields set in executeConsoleAction. It returns
	 * null if the driver class cannot be loaded or the connection fails, and every caller skips
	 * its work on null. For any type other than Oracle or Postgres the URL is left null.
	 */
	private Connection getConnection() {
		String connectionUrl = null;
		Connection connection = null;
		if (this.dbType.equalsIgnoreCase("Oracle")) {
			// Oracle thin URL with a full connect descriptor, for example
			// dbUrl@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=XE))).
			connectionUrl = this.dbUrl + "@" + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + this.rmOrLocalIP
					+ ")(PORT=" + this.port + "))(CONNECT_DATA=(SERVICE_NAME=" + this.serviceName + ")))";
		} else if (this.dbType.equalsIgnoreCase("Postgres")) {
			// Postgres always connects to the database named paridb. With a dbUrl ending in a
			// colon, host dbhost and port 5432, this gives dbUrl + "//dbhost:5432/paridb".
			connectionUrl = this.dbUrl + "//" + this.rmOrLocalIP + ":" + this.port + "/" + DB_NAME;
		}
		try {
			// Loads and registers the driver class named in the properties or defaults before
			// DriverManager is asked for a connection.
			Class.forName(this.DBDriver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error in getting the connection in getConnection() method");
			return connection;
		}
		try {
			connection = DriverManager.getConnection(connectionUrl, this.dbUserName, this.dbPwd);
		} catch (SQLException e) {
			System.out.println("Connection Failed! Check output console");
			e.printStackTrace();
			return null;
		}
		if (connection != null) {
			return connection;
		}
		return null;
	}

	/**
	 * Creates the folder and any missing parents only when it does not yet exist; an existing
	 * folder is left alone.
	 */
	private void checkAndCreatePath(File exportPath) {
		if (!exportPath.exists())
			exportPath.mkdirs();
	}
	
	/**
	 * Same behaviour as checkAndCreatePath; the perform methods and writeToDir call this variant.
	 */
	private void checkAndCreatePath1(File exportPath) {
		if (!exportPath.exists())
			exportPath.mkdirs();
	}
	/**
	 * Export custom policies from database.
	 * 
	 */
	private void exportCustomPolicy(File exportPath) {
		// Reads every row of custom_policy_table, with no category filter, and writes each
		// decrypted policy_xml as a .wxml file.
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.policyMap = new HashMap<>();
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from custom_policy_table");
				while (rs.next()) {
					// The map key combines name and customer, for example "MyPolicy,AllCustomers"
					// for customer_id -1. performExport splits it back on the comma.
					String policyName = rs.getString("policy_name").trim();
					int cusId = rs.getInt("customer_id");
					String customerName = cusId == -1 ? "AllCustomers" : getCustomerName(cusId);
					policyName=policyName + "," + customerName;
					String origXml = rs.getString("policy_xml");
					String xml = origXml;
					// If decryption fails, xml keeps the original column text, so the row is still
					// backed up, just in its stored form.
					try{
						xml = decodeDecryptSting1(origXml, key);
			} catch (Exception ex) {
				System.out.println("Exception while decoding the policy: ");
			}
					// Rows with the same trimmed name and customer produce the same key, so the
					// later row replaces the earlier one and only one file is written.
					this.policyMap.put(policyName, xml);
				}
				// Runs only after all rows are collected, while the connection is still open; the
				// finally block closes it afterwards.
				performExport(this.policyMap,exportPath);
			} catch (Exception e) {
				System.out.println("Exception in exportCustomPolicy." + e.getMessage());
			} finally {
				// Each close has its own try, so a failure closing one resource does not stop the
				// others from being closed.
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in exportCustomPolicy method.");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in exportCustomPolicy method.");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in exportCustomPolicy method");
					}
			}
		}
	}

	/**
	 * Writes each policy to custom_policy/<customer>/<name>.wxml. Unlike the other perform
	 * methods, the category folder is created only when there is at least one policy.
	 */
	private void performExport(Map<String, String> policies, File exportPath) {
		if ((policies != null) && (policies.size() > 0))
			try {
				this.outputFile = new File(exportPath + "/custom_policy");
				checkAndCreatePath1(this.outputFile);
				for (Map.Entry<String, String> entry : policies.entrySet()) {
					String key = entry.getKey();
					// id[0] becomes the file name and id[1] the customer folder; any further
					// comma-separated pieces are ignored here.
					String[] id = key.split(",");
					String content = entry.getValue();
					writeToDir(id[0], id[1], content, "wxml", this.outputFile);
				}
			} catch (Exception e) {
				System.out.println("Export Nccm Data-Exception occured while Exporting  Custom Policys");
			}
	}

	/**
	 * Reverses the storage encoding: MIME base64 text, then a DESede decryption with the
	 * provider's default mode and padding, then UTF-8 text. It throws on bad base64, a null or
	 * wrong key, or bad padding, and every caller catches this and keeps the raw value instead.
	 */
	private String decodeDecryptSting1(String data, Key key) throws Exception {
		StringBuffer decrKey = new StringBuffer();
		// The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
		// so wrapped stored values still decode.
		byte[] bytes = Base64.getMimeDecoder().decode(data);
		ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
		Cipher cipher = Cipher.getInstance("DESEDE");
		// Mode 2 is Cipher.DECRYPT_MODE.
		cipher.init(2, key);
		CipherInputStream cin = new CipherInputStream(bin, cipher);
		byte[] buffer = new byte[512];
		int read;
		// Reads the plaintext 512 bytes at a time from the cipher stream until it ends, turning
		// each chunk into text and appending it.
		while ((read = cin.read(buffer)) != -1) {
			decrKey.append(new String(buffer, 0, read, Charset.forName("UTF-8")));
		}
		return decrKey.toString();
	}

	/**
	 * Calls the jasypt StandardPBEStringEncryptor through reflection, using a fixed password, 5000
	 * key iterations and PBEWITHMD5ANDDES, and stores the result in nccmKey.
	 */
	private void decryptString(String input1) {
		try {
			// The class is looked up by name at run time, so a missing jasypt jar shows up as an
			// exception in the catch below rather than as a compile error.
			Class<?> encryptorClass = Class.forName("org.jasypt.encryption.pbe.StandardPBEStringEncryptor");
			Object encryptor = encryptorClass.newInstance();
			Method setPasswordMethod = encryptorClass.getDeclaredMethod("setPassword", new Class[] { String.class });
			setPasswordMethod.invoke(encryptor, new Object[] { "<ENCRYPTOR_PASSWORD>" });
			Method setIterationsMethod = encryptorClass.getDeclaredMethod("setKeyObtentionIterations",
					new Class[] { Integer.TYPE });
			setIterationsMethod.invoke(encryptor, new Object[] { Integer.valueOf(5000) });
			Method setAlgorithmMethod = encryptorClass.getDeclaredMethod("setAlgorithm", new Class[] { String.class });
			setAlgorithmMethod.invoke(encryptor, new Object[] { "PBEWITHMD5ANDDES" });
			Method decryptMethod = encryptorClass.getDeclaredMethod("decrypt", new Class[] { String.class });
			this.nccmKey = ((String) decryptMethod.invoke(encryptor, new Object[] { input1 }));
		} catch (Exception e) {
			System.out
					.println("Error in @@@@ Decrypting the String value " + input1 + ". Exiting ..." + e.getMessage());
		}
	}

	/**
	 * Base64-decodes nccmKey and deserializes the resulting bytes as a java.security.Key object,
	 * storing it in the key field.
	 */
	private void initKey() {
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(this.nccmKey);
			ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
			ObjectInputStream objin = new ObjectInputStream(bin);
			this.key = ((Key) objin.readObject());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes contents to dir/customerName/identifier.format, creating the customer folder if
	 * needed. It is the single writer for every category. Null contents become an empty file, so
	 * each row always produces a file.
	 */
	private void writeToDir(String identifier, String customerName, String contents, String format, File dir) {
		String content = null;
		if (contents == null) {
			content = "";
		} else {
			content = contents;
		}
		// If getCustomerName found no row, customerName is the string "null" taken from the map
		// key, and that becomes the folder name.
		File customerData = new File(dir, customerName);
		File targetFile = new File(customerData, identifier + "." + format);
		// Both levels are checked: the customer folder must lie inside dir, and the file must lie
		// inside the customer folder. Values such as "../x" read from the database are skipped,
		// not written.
		if (!isWithinDir(dir, customerData) || !isWithinDir(customerData, targetFile)) {
			System.out.println("Skipping export of " + identifier + ": path is outside the backup folder");
			return;
		}
		// The folder is created only after the containment check passes, so a rejected path never
		// creates anything.
		checkAndCreatePath1(customerData);
		try {
			// FileWriter uses the platform default charset, and an existing file with the same
			// name is overwritten.
			this.writer = new BufferedWriter(new FileWriter(customerData + "/" + identifier + "." + format));
			this.writer.write(content);
			this.writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
	 * test. An IOException counts as outside.
	 */
	private boolean isWithinDir(File base, File candidate) {
		try {
			String basePath = base.getCanonicalPath();
			String path = candidate.getCanonicalPath();
			// The separator suffix keeps sibling names from matching. With base /b/x, the path
			// /b/x/c passes, but /b/xy fails because it does not start with "/b/x/".
			return path.equals(basePath) || path.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Exports rows of custom_chart_scripts with category 'User' as
	 * kpi_report/<customer>/<id>.jelly, decrypting the script column in the same way as the other
	 * exports.
	 */
	private void exportKPIReports(File exportPath) {
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.kpiMap = new HashMap<>();
			String id ;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from custom_chart_scripts where category='User'");
				while (rs.next()) {
					id = (rs.getString("id").trim());
					int custId = rs.getInt("customer_id");
					String customerName = null;
					if(custId == -1){
						customerName = "AllCustomers";
					}else{
						customerName=getCustomerName(custId);
					}
					// For example, id "12" with customer_id -1 becomes the key "12,AllCustomers".
					id = id + "," + customerName;
					String actualscript = rs.getString("script");
					try{
						actualscript = decodeDecryptSting1(actualscript, key);
					}catch(Exception ex){
						System.out.println("Exception while decoding the KPI report ");
					}
					this.kpiMap.put(id, actualscript);
				}
				// The map is passed on even when empty; performKPIExport still creates its folder
				// and then writes nothing.
				performKPIExport(this.kpiMap,exportPath);
			} catch (Exception e) {
				System.out.println("Exception in export kpi report." + e.getMessage());
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
	}

	/**
	 * Exports rows of device_support_package with category 'User', decrypting the data column, as
	 * device_support_package/<customer>/<id>.jelly.
	 */
	private void exportDeviceSupportPackage(File exportPath) {
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.dspMap = new HashMap<>();
			String id;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from device_support_package where category='User'");
				while (rs.next()) {
					id = (rs.getString("id").trim());
					int custId = rs.getInt("customer_id");
					String customerName=null;
					if(custId == -1){
						customerName = "AllCustomers";
					}else{
						customerName=getCustomerName(custId);
					}
					id = id + "," + customerName;
					String actualscript = rs.getString("data");
					try{
						actualscript = decodeDecryptSting1(actualscript, key);
					}catch(Exception ex){
						System.out.println("Exception while decoding the dsp: ");
					}
					this.dspMap.put(id, actualscript);					
				}
				// Called after the loop has finished, so a failure while reading rows skips the
				// whole category, not just one row.
				performDSPExport(this.dspMap, exportPath);
			} catch (Exception e) {
				System.out.println("Exception in export device support packages ." + e.getMessage());
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in exportDeviceSupportPackage  method");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in exportDeviceSupportPackage");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in exportDeviceSupportPackage");
					}
			}
		}
	}

	/**
	 * Looks up customer_name for an id on a fresh connection, called once per row by the exports.
	 * If several rows match, the last one wins. No match or an SQL error gives null.
	 */
	private String getCustomerName(int custId) {
		Connection c = getConnection();
		String name = null;
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select customer_name from customers where customer_id=" + custId);
				while (rs.next()) {
					name = rs.getString("customer_name").trim();
				}
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return name;
	}

	/**
	 * Creates device_support_package before checking the map, so the folder exists even when there
	 * are no packages.
	 */
	private void performDSPExport(Map<String, String> dsps, File exportPath) {
		this.outputFile = new File(exportPath + "/device_support_package");
		checkAndCreatePath1(this.outputFile);
		if ((dsps != null) && (dsps.size() > 0)) {
			try {
				for (Map.Entry<String,String> entry : dsps.entrySet()) {
					String key = entry.getKey();
					String[] id = key.split(",");
					String content = entry.getValue();
					writeToDir(id[0], id[1], content, "jelly", this.outputFile);
				}
			} catch (Exception e) {
				System.out.println("Export Nccm Data-Exception occured while Exporting DSPs" + e);
			}
		}
	}

	/**
	 * Exports 'User' rows from scripts. The lower-cased script_language becomes the file
	 * extension, carried as a third part of the map key.
	 */
	private void exportSwimScripts(File exportPath) {
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.swimScriptsMap = new HashMap<>();
			String id;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from scripts where script_def='User'");
				while (rs.next()) {
					id = (rs.getString("script_id").trim());
					int custId = rs.getInt("customer_id");
					// For example, script_id "7", customer "CustA" and language "TCL" give the key
					// "7,CustA,tcl" and the file swim_scripts/CustA/7.tcl.
					String language = rs.getString("script_language").toLowerCase();
					String customerName=null;
					if(custId == -1){
						customerName = "AllCustomers";
					}else{
						customerName=getCustomerName(custId);
					}
					id = id + "," + customerName + "," + language;
					String actualscript = rs.getString("script");
					try{
						actualscript = decodeDecryptSting1(actualscript, key);
					}catch(Exception ex){
						System.out.println("Exception while decoding the swim scripts: ");
					}
					this.swimScriptsMap.put(id, actualscript);
				}
				performSwimExport(this.swimScriptsMap, exportPath);
			} catch (Exception e) {
				System.out.println("Exception in export swim scripts ." + e.getMessage());
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in exportSwimScripts method");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in exportSwimScripts method");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in exportSwimScripts method");
					}
			}
		}
	}

	/**
	 * Same pattern as the other perform methods, except that id[2] supplies the extension instead
	 * of a fixed one.
	 */
	private void performSwimExport(Map<String, String> scripts, File exportPath) {
		this.outputFile = new File(exportPath + "/swim_scripts");
		checkAndCreatePath1(this.outputFile);
		if ((scripts != null) && (scripts.size() > 0))
			try {
				for (Map.Entry<String,String> entry : scripts.entrySet()) {
					String key = entry.getKey();
					String[] id = key.split(",");
					String content = entry.getValue();
					writeToDir(id[0], id[1], content, id[2], this.outputFile);
				}
			} catch (Exception e) {
				System.out.println("Export Nccm Data-Exception occured while Exporting Swim Scripts");
			}
	}

	/**
	 * Exports 'User' rows of report_def, decrypting the script column, as
	 * custom_report/<customer>/<script_id>.jelly.
	 */
	private void exportCustomReports(File exportPath) {
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.customReportsMap = new HashMap<>();
			String id ;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from report_def where script_def='User';");
				while (rs.next()) {
					id = (rs.getString("script_id").trim());
					int custId = rs.getInt("customer_id");
					String customerName = null;
					if(custId == -1){
						customerName = "AllCustomers";
					}else{
						customerName=getCustomerName(custId);
					}
					id = id + "," + customerName ;
					String actualscript = rs.getString("script");
					try{
						actualscript = decodeDecryptSting1(actualscript, key);
					}catch(Exception ex){
						System.out.println("Exception while decoding the custom Report: ");
					}
					this.customReportsMap.put(id, actualscript);
				}
				performCustomReportExport(this.customReportsMap, exportPath);
			} catch (Exception e) {
				System.out.println("Exception in exportCustom reports." + e.getMessage());
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in exportCustomReports method");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in exportCustomReports method");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in exportCustomReports method");
					}
			}
		}
	}

	/**
	 * Creates custom_report unconditionally and then writes one .jelly file per map entry.
	 */
	private void performCustomReportExport(Map<String, String> reports, File exportPath) {
		this.outputFile = new File(exportPath + "/custom_report");
		checkAndCreatePath1(this.outputFile);
		if ((reports != null) && (reports.size() > 0))
			try {
				for (Map.Entry<String,String> entry : reports.entrySet()) {
					String key = entry.getKey();
					String[] id = key.split(",");
					String content = entry.getValue();
					writeToDir(id[0], id[1], content, "jelly", this.outputFile);
				}
			} catch (Exception e) {
				System.out.println("Export Nccm Data-Exception occured while Exporting  Custom Reports");
			}
	}

	/**
	 * Collects every policy group whose creator_id is not 1 into PolicyGroup objects keyed by
	 * group_id. performGroupExport then builds one XML file per group. Group content is read as
	 * plain columns, not decrypted.
	 */
	private void exportPolicyGroups(File exportPath) {
		Connection c = getConnection();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			this.policyGroupMap = new HashMap<>();
			try {
				st = c.createStatement();
				rs = st.executeQuery("select * from policy_groups where creator_id Not in(1)");
				while (rs.next()) {
					PolicyGroup grp = new PolicyGroup();
					int id = rs.getInt("group_id");
					grp.setGrpId(id);
					grp.setGrpName(rs.getString("group_name"));
					grp.setGrpTitle(rs.getString("group_title"));
					// The category is fixed, not read from the row; the XML also writes
					// USER_DEFINED literally.
					grp.setGrpCategory("USER_DEFINED");
					int custId = rs.getInt("customer_id");
					if(custId == -1){
						grp.setGrpCustomerName("AllCustomers");
					}else{
						grp.setGrpCustomerName(getCustomerName(custId));
					}
					
					// Resolves the creator's login with its own query; a missing user leaves
					// CreatedUser null, which the XML then writes as the text "null".
					grp.setGrpCreatedUser(getUser(rs.getInt("creator_id")));
					// Keyed by group_id, so each group appears once even if two groups share a
					// name. Groups with the same name and customer still overwrite each other's
					// file.
					this.policyGroupMap.put(Integer.valueOf(id), grp);
				}
				performGroupExport(this.policyGroupMap, exportPath);
			} catch (Exception e) {
				System.out.println("Exception in export policy groups." + e.getMessage());
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement in exportPolicyGroups method");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set in exportPolicyGroups method");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection in exportPolicyGroups method");
					}
			}
		}
	}

	/**
	 * Returns the login for a user id, using the same pattern as getCustomerName: last matching
	 * row wins, and null if there is none or on an SQL error.
	 */
	private String getUser(int userId) {
		Connection c = getConnection();
		String name = null;
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select login from user_details where user_id=" + userId);
				while (rs.next()) {
					name = rs.getString("login").trim();
				}
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return name;
	}

	/**
	 * For each group, fetches its member policies, then per policy the name, rule identifiers and
	 * rule inputs. Each lookup is a separate connection, so the query count grows with groups ×
	 * policies × rules. The result is written as policy_group/<customer>/<groupName>.xml.
	 */
	private void performGroupExport(Map<Integer, CustomDataBackUpAction.PolicyGroup> groups, File exportPath) {
		this.outputFile = new File(exportPath + "/policy_group");
		checkAndCreatePath1(this.outputFile);
		if ((groups != null) && (groups.size() > 0))
			try {
				for (Map.Entry<Integer, CustomDataBackUpAction.PolicyGroup> entry : groups.entrySet()) {
					int key = entry.getKey().intValue();
					// An empty list (no members or a failed query) still produces a group file
					// with an empty PolicyList and a PolicyCount of 0.
					List<Integer> policyList = getPoliciesFromGroup(key);
					PolicyGroup gp = entry.getValue();
					// The count is set from the member list just fetched, so it always matches the
					// Policy elements written below.
					gp.setGrpPolicyCount(policyList.size());
					StringBuilder buf = new StringBuilder();
					buf.append("<?xml version=\"1.0\"?>\n");
					buf.append("<PolicyGroup identifier=\"" + escapeXml(gp.getGrpName()) + "\"" + ">" + "\n");
					buf.append("\t");
					buf.append("<PolicyGroupProperties>\n");
					buf.append("\t<Title>" + escapeXml(gp.getGrpTitle()) + "</Title>" + "\n");
					buf.append("\t<GroupId>" + gp.getGrpId() + "</GroupId>" + "\n");
					// No code here ever sets a description, so this branch always writes an empty
					// Description element.
					if (gp.getGrpDescription() != null) {
						buf.append("\t<Description>" + escapeXml(gp.getGrpDescription()) + "</Description>" + "\n");
					} else {
						buf.append("\t<Description/>\n");
					}
					buf.append("\t<Category>USER_DEFINED</Category>\n");
					buf.append("\t<CreatedUser>" + escapeXml(gp.getGrpCreatedUser()) + "</CreatedUser>" + "\n");
					buf.append("\t<PolicyCount>" + gp.getGrpPolicyCount() + "</PolicyCount>" + "\n");
					buf.append("</PolicyGroupProperties>\n");
					buf.append("<PolicyList>\n");
					for (Integer policyId : policyList) {
						int policy = policyId;
						String policyName = getPolicyName(policy);
						List<String> ruleId = getRuleIdentifier(policy,key);
						buf=writeXml(buf, policyName, ruleId, policy,key);
					}
					buf.append("</PolicyList>\n");
					buf.append("</PolicyGroup>\n");
					// The group name is used as the file name, and writeToDir's containment check
					// rejects names that would leave the backup folder.
					writeToDir(gp.getGrpName(), gp.getGrpCustomerName(), buf.toString(), "xml", this.outputFile);
				}
			} catch (Exception e) {
				// Any exception stops the remaining groups; files already written for earlier
				// groups stay on disk.
				System.out.println("Export Nccm Data-Exception occured while Exporting Policy Groups");
			}
	}

	/**
	 * Escapes the five XML special characters, with ampersand first so the entities added
	 * afterwards are not escaped again. Null passes through and is appended as the text "null".
	 */
	private String escapeXml(String s) {
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Appends one Policy element with a Rule entry per identifier, and an AttributeList built from
	 * that rule's inputs in this group. It returns the same builder it was given.
	 */
	private StringBuilder writeXml(StringBuilder buf,String policyName,List<String> ruleId,int policyId,int gpId){
		buf.append("\t<Policy identifier=\"" + escapeXml(policyName) + "\"" + ">" + "\n");
		buf.append("\t\t<RuleList>\n");
		for (String rId : ruleId) {
			// Rule is self-closing; its attributes follow as a sibling AttributeList, not as
			// children.
			buf.append("\t\t\t<Rule identifier=\"" + escapeXml(rId) + "\"" + "/>" + "\n");
			// Issues one query per rule identifier. The returned map holds a single entry keyed by
			// rId when the query succeeds.
			Map<String,Map<String,String>> attributeMap = getAttributes(rId, policyId,gpId);
			Map<String,String> ruleAttributes = attributeMap.get(rId);
			// HashMap allows a null key, which appears when a var_name is SQL NULL. In that case
			// the whole AttributeList for the rule is left out.
			if(!ruleAttributes.containsKey(null)){
				buf.append("\t\t\t<AttributeList>\n");
				// The map has at most one entry, so this outer loop runs once and lists every
				// var_name/var_value pair for the rule.
				for(Map.Entry<String, Map<String,String>> entry:attributeMap.entrySet()){
					Map<String,String> value = entry.getValue();
					for(Map.Entry<String, String> entry1:value.entrySet()){
						buf.append("\t\t\t\t<Attribute identifier=\""+escapeXml(entry1.getKey())+"\""+">" + "\n");
						buf.append("\t\t\t\t\t<Value>"+escapeXml(entry1.getValue())+"</Value>" + "\n");
						buf.append("\t\t\t</Attribute>\n");
					}
				}
				buf.append("\t\t\t</AttributeList>\n");
			}
		}
		
		buf.append("\t\t</RuleList>\n");
		buf.append("\t</Policy>\n");
		
		return buf;
	}
	/**
	 * Returns {rId → {var_name → var_value}} for one rule of one policy in one group. If there is
	 * no connection or the query fails, the map is empty. Duplicate var_names keep the last value
	 * read.
	 */
	private Map<String,Map<String,String>> getAttributes(String rId,int policyId,int gpId){
		Connection c = getConnection();
		Map<String,Map<String,String>> attr = new HashMap<>();
		Map<String,String> values = new HashMap<>();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				// The group and policy ids are numbers added to the text; the rule identifier is
				// bound as a parameter.
				PreparedStatement ps = c.prepareStatement("select var_name, var_value from policy_inputs where group_id="+gpId+" and policy_id="+policyId+" and rule_identifier=?");
				st = ps;
				ps.setString(1, rId);
				rs = ps.executeQuery();
				while (rs.next()) {
					values.put(rs.getString("var_name"),rs.getString("var_value"));
				}
					// Added even when no rows matched, so a successful query with no inputs gives
					// rId mapped to an empty map.
					attr.put(rId, values);
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return attr;
	}
	/**
	 * Lists rule_identifier from policy_inputs for one policy in one group, one entry per row. A
	 * rule with several input rows is therefore returned, and written, once per row.
	 */
	private List<String> getRuleIdentifier(int policy, int gpId) {
		Connection c = getConnection();
		List<String> ruleId = new ArrayList<>();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select rule_identifier from policy_inputs where policy_id=" + policy+" and group_id="+gpId);
				while (rs.next()) {
					ruleId.add(rs.getString("rule_identifier"));
				}
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return ruleId;
	}

	/**
	 * Returns the member policy ids of a group in result order, or an empty list if there is no
	 * connection or the query fails.
	 */
	private List<Integer> getPoliciesFromGroup(int groupId) {
		Connection c = getConnection();
		List<Integer> policies = new ArrayList<>();
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select policy_id from policy_group_members where group_id=" + groupId);
				while (rs.next()) {
					policies.add(Integer.valueOf(rs.getInt("policy_id")));
				}
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return policies;
	}

	/**
	 * Writes KPI entries to kpi_report/<customer>/<id>.jelly; the folder is created even when the
	 * map is empty.
	 */
	private void performKPIExport(Map<String, String> kpis, File exportPath) {
		this.outputFile = new File(exportPath + "/kpi_report");
		checkAndCreatePath(this.outputFile);
		if ((kpis != null) && (kpis.size() > 0)) {
			try {
				for (Map.Entry<String,String> entry : kpis.entrySet()) {
					String key = entry.getKey();
					String[] id = key.split(",");
					String content = entry.getValue();
					writeToDir(id[0], id[1], content, "jelly", this.outputFile);
				}
			} catch (Exception e) {
				System.out.println("Export Nccm Data-Exception occured while Exporting KPI reports" + e);
			}
		}
	}

	/**
	 * Returns the trimmed policy_name for an id, or null if there is none. The XML then shows the
	 * text "null" as the Policy identifier.
	 */
	private String getPolicyName(int policy) {
		Connection c = getConnection();
		String name = null;
		if (c != null) {
			ResultSet rs = null;
			Statement st = null;
			try {
				st = c.createStatement();
				rs = st.executeQuery("select policy_name from policies where policy_id=" + policy);
				while (rs.next()) {
					name = rs.getString("policy_name").trim();
				}
			} catch (SQLException e) {
			} finally {
				if (st != null) {
					try {
						st.close();
					} catch (Exception e1e) {
						System.out.println("Exception in closing the statement");
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Result Set");
					}
				}
				if (c != null)
					try {
						c.close();
					} catch (Exception eee) {
						System.out.println("Exception in closing the Connection");
					}
			}
		}
		return name;
	}

	/**
	 * Holds one policy group's fields between exportPolicyGroups and performGroupExport. As an
	 * inner class, each instance is tied to the enclosing action.
	 */
	class PolicyGroup {
		private int grpId;
		private String grpName;
		private String grpTitle;
		private String grpDescription;
		private String grpCategory;
		private String grpCreatedUser;
		private int grpPolicyCount;
		private String grpCustomerName;

		public String getGrpCustomerName() {
			return grpCustomerName;
		}

		public void setGrpCustomerName(String grpCustomerName) {
			this.grpCustomerName = grpCustomerName;
		}

		public int getGrpId() {
			return this.grpId;
		}

		public void setGrpId(int grpId) {
			this.grpId = grpId;
		}

		public String getGrpName() {
			return this.grpName;
		}

		public void setGrpName(String grpName) {
			this.grpName = grpName;
		}

		public String getGrpTitle() {
			return this.grpTitle;
		}

		public void setGrpTitle(String grpTitle) {
			this.grpTitle = grpTitle;
		}

		public String getGrpDescription() {
			return this.grpDescription;
		}

		public void setGrpDescription(String grpDescription) {
			this.grpDescription = grpDescription;
		}

		public String getGrpCategory() {
			return this.grpCategory;
		}

		public void setGrpCategory(String grpCategory) {
			this.grpCategory = grpCategory;
		}

		public String getGrpCreatedUser() {
			return this.grpCreatedUser;
		}

		public void setGrpCreatedUser(String grpCreatedUser) {
			this.grpCreatedUser = grpCreatedUser;
		}

		public int getGrpPolicyCount() {
			return this.grpPolicyCount;
		}

		public void setGrpPolicyCount(int grpPolicyCount) {
			this.grpPolicyCount = grpPolicyCount;
		}
	}
}
