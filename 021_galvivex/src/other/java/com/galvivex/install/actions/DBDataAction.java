package com.galvivex.install.actions;

import com.galvivex.pwd.util.PasswordListenUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom Action is to get user/password for DB and encrypt it
 *
 */
public class DBDataAction extends CustomCodeConsoleAction{

	private static final String PROPERTY_CLASS = "org.jasypt.encryption.pbe.StandardPBEStringEncryptor";
	private static final String PROPERTY_METHOD1 = "setPassword";
	private static final String PROPERTY_METHOD2 = "setKeyObtentionIterations";
	private static final String PROPERTY_METHOD3 = "setAlgorithm";
	private static final String PROPERTY_ARG1 = "<ENCRYPTION_PASSWORD>";
	private static final int PROPERTY_ARG2 = 5000;
	private static final String PROPERTY_ARG3 = "PBEWITHMD5ANDDES";
	private static final String PROPERTY_METHOD4 = "encrypt";
	private static final String ORACLE_DB_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String POSTGRES_DB_DRIVER = "org.postgresql.Driver";
	private String displayMessage = "Please Enter the DB details.";
	private String displayMessage1 = "Unable to connect to Local/Remote DB. Please Re-Enter the DB details.";
	private String validPort = "Please Enter valid port no between 1 to 65535";
	/**
	 * This instance field can use IPADDRESS_PATTERN even though the constant is declared below,
	 * because static constants are initialised before any instance.
	 */
	private Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
	/**
	 * Overwritten on every validateIP call and not read anywhere else.
	 */
	private Matcher matcher;
	private static final String ORACLE_DB_URL = "jdbc:oracle:thin:";
	public static final String POSTGRES_DB_URL = "jdbc:postgresql:";
	private static final String DB_NAME = "paridb";
	private static final String IPADDRESS_PATTERN ="^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
	
	
	/**
	 * Reflection means jasypt only has to be present at run time. The encryptor is configured in
	 * order: password, 5000 key-derivation iterations, then algorithm, and only then encrypt is
	 * called. Callers wrap the result as ENC(...). Any failure prints a message and throws
	 * IllegalStateException, which stops the calling action.
	 */
	public static String EncryptUserInput(String input){
		String encInput = null;
		try{
			Class<?> encryptorClass = Class.forName(PROPERTY_CLASS);
			Object encryptorObj = encryptorClass.newInstance();
			Method method = encryptorClass.getDeclaredMethod(PROPERTY_METHOD1, String.class);
			method.invoke(encryptorObj,PROPERTY_ARG1);
			// Integer.TYPE is needed because setKeyObtentionIterations takes a primitive int;
			// looking it up with Integer.class would find no method.
			method=encryptorClass.getDeclaredMethod(PROPERTY_METHOD2,Integer.TYPE);
			method.invoke(encryptorObj,PROPERTY_ARG2);
			method=encryptorClass.getDeclaredMethod(PROPERTY_METHOD3, String.class);
			method.invoke(encryptorObj,PROPERTY_ARG3);
			method=encryptorClass.getDeclaredMethod(PROPERTY_METHOD4, String.class);
			encInput = (String) method.invoke(encryptorObj, input);
		}catch(Exception e){
			System.out.println("Error in Encrypt User Input Data. Exiting.");
			throw new IllegalStateException("Error in Encrypt User Input Data.", e);
		}
		return encInput;
	}
	
	/**
	 * Entry point when this class runs as its own installer action; DisplayUpgradeInfo calls
	 * localorRemote directly instead.
	 */
	public void executeConsoleAction() throws PreviousRequestException {
    	ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
    	localorRemote(cu);
	}
	public void localorRemote(ConsoleUtils cu) throws PreviousRequestException
	{
		boolean proceedTogetDBDetails = false;
		String localorRemote = null;
		String dbType = null;
		boolean proceedDbFlag = false;
		// An empty answer takes the default Postgres; any other input goes through the validation
		// loop below.
		dbType = cu.promptAndGetValueWithDefaultValue("Please enter DB type(Oracle/Postgres) ", "Postgres");
		
		while(!proceedDbFlag){
			// Repeats the prompt until the input is Oracle or Postgres in any letter case, so the
			// else branch below is never reached.
			while(dbType == null || "".equals(dbType) || (!dbType.equalsIgnoreCase("Oracle") && !dbType.equalsIgnoreCase("Postgres"))){
				// prompt user to get the value until its valid
				cu.wprint("Please enter the db either as Oracle/Postgres. \n");
				dbType = cu.promptAndGetValue(":");
			}
			
			if(dbType.equalsIgnoreCase("Oracle")){
				// Normalises the case to exactly "Oracle" or "Postgres". connectToRemoteDB relies
				// on this, because it compares with case-sensitive equals.
				dbType = "Oracle";
				proceedDbFlag = true;
			}
			else if(dbType.equalsIgnoreCase("Postgres")){
				dbType = "Postgres";
				proceedDbFlag = true;
			}
			else{
				proceedDbFlag = false;
			}
		}
		localorRemote = cu.promptAndGetValue("Do you want to use Remote/Local DB");
		while(!proceedTogetDBDetails)
		{
			//if use choose the option as something other than remote/local, prompt user to enter the value again
	        while (localorRemote == null || "".equals(localorRemote) || (!localorRemote.equalsIgnoreCase("local") && !localorRemote.equalsIgnoreCase("remote"))) {
	            // prompt user to get the value until its valid
	        	cu.wprint("Please enter the options either as Remote/Local. \n");
	            localorRemote = cu.promptAndGetValue( ":");
	        }
	        if(localorRemote.equalsIgnoreCase("local"))
	        {
	        	 // Stores the answer exactly as typed, e.g. "LOCAL", without normalising its case.
	        	 consoleProxy.setVariable("$UI_DB_RemoteOrLocal$",localorRemote);
	        	 connectToLocalDB(cu,dbType);
	        	 proceedTogetDBDetails = true;
	        }
	        else if(localorRemote.equalsIgnoreCase("remote"))
	        {
	        	consoleProxy.setVariable("$UI_DB_RemoteOrLocal$",localorRemote);
	        	connectToRemoteDB(cu,dbType);
	        	proceedTogetDBDetails = true;
	        }
	        else{
	        	proceedTogetDBDetails = false;
	        }
		}
	}
	
	/**
	 * This method connects to local db and sets the UI Variables for db details
	 * @param dbType 
	 * @throws PreviousRequestException 
	 */
	private void connectToLocalDB(ConsoleUtils cu, String dbType) throws PreviousRequestException
	{
		boolean dbConnectStatus = false;
		if(dbType.equalsIgnoreCase("Oracle")){
			// Properties are stored before the connection test, so the fixed Oracle defaults (root
			// user, xe service, port 1521) are kept even if the test fails.
			setNccmDBProperties(dbType, ORACLE_DB_URL , "127.0.0.1", "root","ENC("+ EncryptUserInput("root") +")" ,"paridb","ENC("+ EncryptUserInput("paridb")+")","xe", "1521");
			dbConnectStatus = canConnectToDB(cu, dbType, ORACLE_DB_URL, "127.0.0.1", "root","paridb", "xe","1521");
		}
		else if(dbType.equalsIgnoreCase("Postgres")){
			// A random UUID without its four hyphens gives a 32-character hexadecimal password,
			// new on every run.
			String localDBPwd = UUID.randomUUID().toString().replace("-", "");
			// The new password is stored before it is applied to the database. It becomes valid
			// only if connectAndUpdateDB succeeds.
			setNccmDBProperties(dbType, POSTGRES_DB_URL , "127.0.0.1", "root","ENC("+ EncryptUserInput("root") +")" ,localDBPwd,"ENC("+ EncryptUserInput(localDBPwd)+")",DB_NAME, "5432");
			// The boolean result is ignored; a failed password change shows up instead as a failed
			// canConnectToDB on the next line.
			connectAndUpdateDB(localDBPwd, "root", "127.0.0.1", "5432",DB_NAME);
			dbConnectStatus = canConnectToDB(cu, dbType, POSTGRES_DB_URL, "127.0.0.1", "root",localDBPwd, "paridb","5432");
		}
		// A failed local connection only prints a warning. The stored defaults stay in place and
		// the installer continues.
		if(!dbConnectStatus){
			cu.wprintln("Please check default db settings are proper...");
		}
	}
	
	/**
	 * This method connects to remote db and sets the UI Variables for db details
	 * @param cu
	 * @param dbType
	 * @throws PreviousRequestException 
	 */
	private void connectToRemoteDB(ConsoleUtils cu, String dbType) throws PreviousRequestException
	{
		// A null encDBUname or encDBPWD stays null until the user has entered a value for it.
		String remoteIP, dbUserName, encDBUname,dbPassword, encDBPWD, serviceName, port, dbUrl;
		encDBUname=encDBPWD=null;
		serviceName="xe";
		boolean proceedFlagIP, proceedFlagPort;
		proceedFlagIP=proceedFlagPort=false;
		int retryCount = 0; 
		boolean dbConnStatus = false;
		cu.wprintln(displayMessage + "\n");
		// Allows three rounds of prompting. A successful connection breaks out early. After the
		// third failure, the last entered values are stored anyway.
		while(retryCount++ < 3)
		{
			remoteIP = cu.promptAndGetValue( "Please enter the remote DB IP address ");
			// The flag is reset only after a failed connection, so each round asks again for the
			// IP. Invalid addresses are re-prompted without a message.
			while(!proceedFlagIP)
			{
				while(remoteIP == null || "".equals(remoteIP)) {
					remoteIP = cu.promptAndGetValue( ":");
				}
				if(validateIP(remoteIP))
				{
					proceedFlagIP = true;
				}
				else
				{
					proceedFlagIP = false;
					remoteIP = cu.promptAndGetValue( ":");
				}
			}
			port = cu.promptAndGetValue( "Please enter DB Port No ");
			while(!proceedFlagPort)
			{
				while(port == null || "".equals(port)) {
					port = cu.promptAndGetValue( ":");
				}
				// For example, "8080" passes, while "0", "70000" or "abc" print the range hint and
				// prompt again.
				if(validatePort(port))
				{
					proceedFlagPort = true;
				}
				else
				{
					proceedFlagPort = false;
					cu.wprintln("\n"+validPort+"\n");
					port = cu.promptAndGetValue( ":");
				}
			}
			dbUserName = cu.promptAndGetValueWithDefaultValue( "Please enter the DB User Name ", "root");
			while(dbUserName == null || "".equals(dbUserName)) {
				dbUserName = cu.promptAndGetValue( ":");
			}
			// The user name is encrypted on every round, even if the connection later fails.
			encDBUname = "ENC(" + EncryptUserInput(dbUserName) + ")";
			// The password may be null. In that case its encrypted form is not recomputed for this
			// round.
			dbPassword = PasswordListenUtil.getDBPasswordFromUserFromIAConsole(cu, "DB", dbUserName);
			if(dbPassword!=null)
			{
				encDBPWD = "ENC(" + EncryptUserInput(dbPassword) + ")";
			}
			// Asked even for Postgres, where the connection URL ignores it and always uses the
			// fixed database name.
			serviceName = cu.promptAndGetValue( "Please enter Service Name ");
			while(serviceName == null || "".equals(serviceName)) {
				serviceName = cu.promptAndGetValue( ":");
			}
			dbUrl = null;
			// Case-sensitive equals is enough here because localorRemote has already normalised
			// dbType.
			if(dbType.equals("Oracle")) dbUrl = ORACLE_DB_URL;
			else if(dbType.equalsIgnoreCase("Postgres")) dbUrl = POSTGRES_DB_URL;
			if(dbUrl != null) dbConnStatus = canConnectToDB(cu, dbType, dbUrl, remoteIP, dbUserName, dbPassword,serviceName, port);
			if(dbConnStatus)
			{
				if(dbUrl != null) setNccmDBProperties(dbType, dbUrl, remoteIP, dbUserName, encDBUname, dbPassword, encDBPWD, serviceName, port);
				break;
			}
			else
			{
				// On the third failure, the settings that could not be verified are still stored
				// so the installation can proceed.
				if(retryCount >= 3)
				{
					cu.wprintln("Unable to connect to DB. \\n Proceeding installation with entered DB details...");
					if(dbUrl != null) setNccmDBProperties(dbType, dbUrl, remoteIP, dbUserName, encDBUname, dbPassword, encDBPWD, serviceName, port);
				}
				else if(retryCount >= 1)
				{
					cu.wprintln(displayMessage1 + "\n");
					// Clears both validation flags so the next round re-checks the newly entered
					// IP and port.
					proceedFlagIP=proceedFlagPort=false;
				}
			}
		}
	}
	/**
	 * Sets the UI Variables for db details
	 * @param dbType
	 * @param dbUrl
	 * @param remoteOrLocalIP
	 * @param dbUserName
	 * @param encDBUname
	 * @param dbPassword
	 * @param encDBPWD
	 * @param serviceName
	 */
	private void setNccmDBProperties(String dbType,
			String dbUrl, String remoteOrLocalIP, String dbUserName, String encDBUname,
			String dbPassword, String encDBPWD, String serviceName, String port) {
		consoleProxy.setVariable("$UI_DB_Type$", dbType);
		// The driver class follows the type. Any other type leaves $UI_DB_DRIVER$ unchanged.
		if(dbType.equalsIgnoreCase("Oracle")){
			consoleProxy.setVariable("$UI_DB_DRIVER$",ORACLE_DB_DRIVER );
		}
		else if(dbType.equalsIgnoreCase("Postgres")){
			consoleProxy.setVariable("$UI_DB_DRIVER$",POSTGRES_DB_DRIVER );
		}
		consoleProxy.setVariable("$UI_DB_URL$", dbUrl);
		consoleProxy.setVariable("$UI_RM_OR_LOCAL$", remoteOrLocalIP);
		consoleProxy.setVariable("$UI_DB_UN$", dbUserName);
		consoleProxy.setVariable("$UI_DB_EN_UN$", encDBUname);
		// Both plain and ENC(...) forms are published; DeviceCountWarningAction reads the plain
		// password from $UI_DB_PWD$.
		consoleProxy.setVariable("$UI_DB_PWD$", dbPassword);
		consoleProxy.setVariable("$UI_DB_EPWD$", encDBPWD);
		consoleProxy.setVariable("$UI_SRV_NM$", serviceName);
		consoleProxy.setVariable("$UI_PORT_NO$", port);
	}
	/**
	 * Validtes the IP
	 * @param ip
	 * @return
	 */
	public boolean validateIP(final String ip)
	{
		matcher = pattern.matcher(ip);
		return matcher.matches();
	}
	
	/**
	 * This Validates Port no between 1 and 65535
	 * @param port
	 * @return
	 */
	public boolean validatePort(final String port)
	{
		// Any parse failure, including null, empty or out-of-int-range text, returns false before
		// the range check.
		int portNo = -1;
		boolean isValidPort = false;
		try
		{
			portNo=Integer.parseInt(port);
		}
		catch(Exception e)
		{
			isValidPort = false;
			return isValidPort;
		}
		// Valid TCP port range: 1 and 65535 pass, 0 and 65536 fail.
		if(portNo < 1 || portNo > 65535)
		{
			isValidPort = false;
		}
		else
		{
			isValidPort = true;
		}
		return isValidPort;
	}
	
	/**
	 * Connect to DB and check the connection either remote/local 
	 * @param dbType
	 * @param dbUrl
	 * @param rmOrLocalIP
	 * @param dbUserName
	 * @param dbPwd
	 * @param serviceName
	 * @return
	 */
	private boolean canConnectToDB(ConsoleUtils cu, String dbType, String dbUrl,
			String rmOrLocalIP, String dbUserName, String dbPwd, String serviceName,String port) 
	{
		// Starts true and becomes false only in the catch block below. An unknown type leaves
		// connectionUrl null, skips the connection attempt and still returns true.
		boolean connectStatus = true;
		String connectionUrl = null;
		// Defaults to the Oracle driver so Class.forName always has a class name, even for an
		// unknown type.
		String driver=ORACLE_DB_DRIVER;
		Connection connection = null;
		if(dbType.equalsIgnoreCase("Oracle")){
			connectionUrl =  new StringBuilder().append(dbUrl).append("@").append("(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=").append(rmOrLocalIP).append(")").append("(PORT=").append(port).append("))(CONNECT_DATA=(SERVICE_NAME=").append(serviceName).append(")))").toString() ;
			driver = ORACLE_DB_DRIVER;
		}
		else if(dbType.equalsIgnoreCase("Postgres")){
			// serviceName is not used for Postgres; the URL always ends in the fixed database
			// name.
			connectionUrl = new StringBuilder().append(dbUrl).append("//").append(rmOrLocalIP).append(":").append(port).append("/").append(DB_NAME).toString();
			driver = POSTGRES_DB_DRIVER;
			
		}
		try {
			Class.forName(driver);
			if(connectionUrl != null)
			{
				// The connection only proves that the credentials work, and it is closed straight
				// away below.
				connection = DriverManager.getConnection(connectionUrl, dbUserName,dbPwd);
				cu.wprintln("Connected to db " + rmOrLocalIP + " successfully...");
			}
		} catch (Exception e) {
			connectStatus = false;
			cu.wprintln("Unable to connect to Local/Remote db...");
			return connectStatus;
		}
		if(connection !=null )
		{
			try {
				// A failure on close is only logged and does not change the returned true.
				connection.close();
			} catch (SQLException e) {
				System.out.println("Unable to connect to Local/Remote db");
			}
		}
		return connectStatus;
		
	}
	
	
	
	
	/**
     * Connect to the Postgres DB and update password
     * @param newDBPwd
     * @param dbUser
     * @param dbIP
     * @param dbPort
     * @param dbSchema
     * @return
     */
    private boolean connectAndUpdateDB(String newDBPwd, String dbUser, String dbIP, String dbPort, String dbSchema) {

        Connection connection = null;
        PreparedStatement ps = null;
        String connectionUrl = null;
        Connection newConnection = null;
        boolean successFlag = false;
        connectionUrl = "jdbc:postgresql://" + dbIP + ":" + dbPort + "/" + dbSchema;
        try{
            try {
            	Class.forName(POSTGRES_DB_DRIVER);
            	// Connects as the postgres administrative account to change another user's
            	// password. A failure leaves connection null, and the method then returns false
            	// without changing anything.
            	connection = DriverManager.getConnection(connectionUrl, "postgres", "<POSTGRES_ADMIN_PASSWORD>");
            } catch (Exception e){
            }
            if(connection != null){
                ps = connection.prepareStatement("ALTER USER " + dbUser + "  WITH ENCRYPTED PASSWORD '" + newDBPwd.trim() + "'");
                ps.executeUpdate();
                try {
                    // Success means logging in as dbUser with the new password, not just that the
                    // ALTER ran.
                    newConnection = DriverManager.getConnection(connectionUrl, dbUser, newDBPwd);
                }catch (Exception ex){
                }
                if(newConnection != null){
                        successFlag = true;
                }
            }

        }
        catch(Throwable th){
            // a failed update leaves successFlag false
        }
        finally{
            // Closes the statement, the admin connection and the check connection, ignoring any
            // close errors so the result is still returned.
            try{
                if(ps != null)
                    ps.close();
                if(connection != null)
                    connection.close();
                if(newConnection != null)
                    newConnection.close();
            }catch(Throwable th){
            }
        }
        return successFlag;
    }
	
}
