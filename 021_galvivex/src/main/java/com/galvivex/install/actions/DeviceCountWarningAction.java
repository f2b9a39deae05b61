/*
 * Warns before a fresh install wipes existing devices. It reads the database connection variables
 * that DBDataAction stores, counts the rows in the NODES table, and, if the count is positive,
 * asks whether to continue with a fresh install. Answering No sets the install-type variable to
 * the upgrade option. Any connection or query failure yields a count of 0, so the prompt is
 * skipped rather than the install being blocked.
 */
package com.galvivex.install.actions;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Custom Action - Displays the number of devices being managed by the current server/database.
 *
 */
public class DeviceCountWarningAction extends CustomCodeConsoleAction{

	/**
	 * Postgres database name appended to the URL; the same value is used by DBDataAction, so both
	 * build identical URLs.
	 */
	private static final String DB_NAME = "paridb";
	public void executeConsoleAction() throws PreviousRequestException 
	{
		ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		String dbType = (String) consoleProxy.getVariable("$UI_DB_Type$");
		String DBDriver=(String) consoleProxy.getVariable("$UI_DB_DRIVER$");
		String dbUrl = (String) consoleProxy.getVariable("$UI_DB_URL$");
		String rmOrLocalIP = (String) consoleProxy.getVariable("$UI_RM_OR_LOCAL$");
		String dbUserName = (String) consoleProxy.getVariable("$UI_DB_UN$");
		String dbPwd=(String) consoleProxy.getVariable("$UI_DB_PWD$");
		String serviceName =(String) consoleProxy.getVariable("$UI_SRV_NM$");
		String port =(String) consoleProxy.getVariable("$UI_PORT_NO$");
		
		// Only a positive count triggers the warning; 0 means an empty table or a failure in
		// getDeviceCountFromDb.
		int count = getDeviceCountFromDb(dbType,DBDriver, dbUrl, rmOrLocalIP, dbUserName, dbPwd, serviceName, port);
		if(count > 0){
			cu.wprintln("There are " + count + " devices being managed by the current server instance.");
			cu.wprintln("Fresh Installation will result in deletion of these devices.");
			cu.wprintln("to quit installation, type quit and hit enter...");
			// True continues the fresh install with no variable changes; false switches the
			// install to an upgrade.
			boolean choice = cu.promptAndYesNoChoice("are you sure you want to go for fresh install (Y=Fresh Install , N= Upgrade)? ");
			if(choice){
				cu.wprintln("Proceeding with fresh Installation...");
				cu.wprintln("The database will be re initiated and all previous data will be removed...");
			}else{ 
				cu.wprintln("Proceeding to the upgrade installation instead of fresh install" );
				cu.wprintln("The existing files will be backed up...");
				// Overwrites the user's earlier install-type choice, so later installer steps run
				// the upgrade path instead.
				consoleProxy.setVariable("$USER_INPUT_INSTALL_TYPE$", "Upgrade Existing NCCM Installation");
			}
		}
		
	}


	/**
	 * Fetch device count from NODES table.
	 * @param dbType
	 * @param dbUrl
	 * @param rmOrLocalIP
	 * @param dbUserName
	 * @param dbPwd
	 * @param serviceName
	 * @return
	 */
	private int getDeviceCountFromDb(String dbType, String DBDriver, String dbUrl,
			String rmOrLocalIP, String dbUserName, String dbPwd, String serviceName,String port)
	{
		String connectionUrl = null;
		Statement stmt=null;
		ResultSet res=null;

		if(dbType.equalsIgnoreCase("Oracle")){
			connectionUrl =  new StringBuilder().append(dbUrl).append("@").append("(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=").append(rmOrLocalIP).append(")").append("(PORT=").append(port).append("))(CONNECT_DATA=(SERVICE_NAME=").append(serviceName).append(")))").toString() ;		
		}
		else if(dbType.equalsIgnoreCase("Postgres")){
			connectionUrl = new StringBuilder().append(dbUrl).append("//").append(rmOrLocalIP).append(":").append(port).append("/").append(DB_NAME).toString();

		}
		try{
			int count = 0;
			try{
			// A failure to load the driver is ignored here; getConnection below then decides
			// whether a driver is available.
			Class.forName(DBDriver);
			}catch(Exception ex){}
			Connection connection = DriverManager.getConnection(connectionUrl,dbUserName,dbPwd);
			if(connection!=null) {
			stmt=connection.createStatement();
			res=stmt.executeQuery("select COUNT(*) from NODES");
			// COUNT(*) returns exactly one row, so the loop reads it once.
			while(res.next()){
				count=res.getInt(1);
			}
			stmt.close();
			connection.close();
			}else
			{
				return 0;
			}
			return count;
		}
		catch(Throwable ex)
		{
			// Catches Throwable, so a missing NODES table or bad credentials counts the same as
			// zero devices.
			return 0;
		}

	}
}
