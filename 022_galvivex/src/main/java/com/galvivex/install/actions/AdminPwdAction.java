/*
 * On a first-time database setup, meaning $USER_INPUT_DB_REINIT$ is "1", prompts for an admin
 * password and stores its encoded form in three installer variables. It then sets the database
 * user's password to "dbcre_" followed by that input through connectAndUpdateDB. $UI_DB_PWD$ is
 * updated only when that change is confirmed by a fresh login.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EncryptionUtil;
import com.galvivex.pwd.util.PasswordListenUtil;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class AdminPwdAction extends CustomCodeConsoleAction{
	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		// Must be non-null, since equals is called on it directly.
		String firstTimeInstall =(String) consoleProxy.getVariable("$USER_INPUT_DB_REINIT$");
		String remoteOrLocal = (String) consoleProxy.getVariable("$UI_DB_RemoteOrLocal$");
		String passwordFromUser = "";
		String encodedPassword = "";
		String encodedDBPwd = ""; 
		if(firstTimeInstall.equals("1")){
			passwordFromUser = PasswordListenUtil.getPasswordFromUserFromIAConsole(cu,"","admin");
		}
		try {
			// Runs even when no prompt happened and so encodes the empty string, but the result is
			// used only inside the "1" branch below.
			encodedPassword = EncryptionUtil.getEncodedPassword(passwordFromUser);
			encodedDBPwd = "dbcre_"+passwordFromUser;
		} catch (NoSuchAlgorithmException e) {
		}
		if(firstTimeInstall.equals("1")){
			consoleProxy.setVariable("$USER_INPUT_ADMIN_PWD_ENC$", encodedPassword);
	        consoleProxy.setVariable("$USER_INPUT_SYSTEM_PWD_ENC$", encodedPassword);
	        consoleProxy.setVariable("$USER_INPUT_UASUSR_PWD_ENC$", encodedPassword);
	        if("local".equalsIgnoreCase(remoteOrLocal)){
	        	if(connectAndUpdateDB("dbcre_"+passwordFromUser, "root", "127.0.0.1", "5432", "paridb")){
	        		consoleProxy.setVariable("$UI_DB_PWD$", "dbcre_"+passwordFromUser);
	        	}
	        }
	        else{
	        	String dbUser = (String) consoleProxy.getVariable("$UI_DB_UN$");
	        	// Host, port and database name come from the values gathered for the remote setup.
	        	String dbIP = (String) consoleProxy.getVariable("$UI_RM_OR_LOCAL$");
	        	String dbPort = (String) consoleProxy.getVariable("$UI_PORT_NO$");
	        	String dbSchema = (String) consoleProxy.getVariable("$UI_SRV_NM$");
	        	if(connectAndUpdateDB("dbcre_"+passwordFromUser, dbUser, dbIP, dbPort, dbSchema)){
	        		consoleProxy.setVariable("$UI_DB_PWD$", "dbcre_"+passwordFromUser);
	        	}
	        }
		}
			
	}
	public String getTitle() {
		return "Password set up for user :";
	}
	/**
	 * Returns true only when the ALTER succeeds and a new login with dbUser and newDBPwd opens;
	 * every failure, including driver loading and the postgres login, is swallowed and yields
	 * false.
	 */
	private boolean connectAndUpdateDB(String newDBPwd, String dbUser, String dbIP, String dbPort, String dbSchema){
		java.sql.Connection connection = null;
    	PreparedStatement ps = null;
    	String connectionUrl = null;
        Connection newConnection = null;
        boolean successFlag = false;
        connectionUrl = "jdbc:postgresql://" + dbIP + ":" + dbPort + "/" + dbSchema;
        try{
        	try {
    			Class.forName("org.postgresql.Driver");
    		} catch(Exception e){} 
    		try{
    			connection = DriverManager.getConnection(connectionUrl,"postgres","<POSTGRES_PASSWORD>");
    		} catch (Exception e){	}
        	if(connection != null){
	    		// single quotes in the password are doubled to keep the SQL literal intact
	    		ps = connection.prepareStatement("ALTER USER " + quoteIdentifier(dbUser) + "  WITH ENCRYPTED PASSWORD '" + newDBPwd.trim().replace("'", "''") + "'");
	            ps.executeUpdate();
	            try{
	            	// This second login proves the new password took effect before the caller
	            	// records it.
	            	newConnection = DriverManager.getConnection(connectionUrl,dbUser, newDBPwd);
	        	} catch (Exception e){
	    		}
	            if(newConnection != null){
	            	successFlag = true;
	            }
        	}   			
        }catch(Throwable e){}
        finally{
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

        	}catch(Throwable t) {}
        }
        return successFlag;

	}
	/**
	 * Plain names such as root pass unchanged; anything else is wrapped in double quotes with
	 * inner quotes doubled, so my-user becomes "my-user", a"b becomes "a""b", and null becomes
	 * "null" in quotes.
	 */
	private static String quoteIdentifier(String name) {
		if (name != null && name.matches("[A-Za-z_][A-Za-z0-9_$]*")) {
			return name;
		}
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}
	
}
