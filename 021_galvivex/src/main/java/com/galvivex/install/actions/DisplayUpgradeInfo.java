/*
 * Shows the database connection recorded by the previous installation before an upgrade. Details
 * are looked up from the "dash_backup" properties. When none are found, it falls back to the
 * interactive DB prompts in DBDataAction and sets $DB_PROPERTIES$ to 0. Otherwise it prints a
 * summary and sets the flag to 1, so later steps can tell whether the details came from the old
 * install or were entered by hand.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Map;

/**
 * Custom Action - Display upgrade information on the console.
 *
 */
public class DisplayUpgradeInfo extends CustomCodeConsoleAction{

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		
    	ConsoleUtils cu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
        Map<String, String> dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash_backup");
        if(dbDetails.size() == 0){
        	cu.wprintln("Unable to retrive the database details from the previous instance. Please enter db details...");
        	// Reuses DBDataAction's prompting, which stores the new details in the same $UI_DB_…$
        	// variables used by later actions.
        	new DBDataAction().localorRemote(cu);
        	consoleProxy.setVariable("$DB_PROPERTIES$",0);
        }
        else {
        	String dbType = dbDetails.get("dbType");
        	String rmOrLocalIP = dbDetails.get("dbHostName");
    		String dbUserName = dbDetails.get("dbUserName");
    		String port = dbDetails.get("port");
    		if(rmOrLocalIP.equalsIgnoreCase("localhost") || rmOrLocalIP.equalsIgnoreCase("127.0.0.1")){
    			cu.wprintln("Nccm Server is connected to local DB and Host IP is 127.0.0.1 with port " + port  + " and using " + dbType.toLowerCase() + " db and it's user name is " + dbUserName + ".");
    		} 
    		else {
    			cu.wprintln("Nccm Server is connected to  remote DB and Host IP is " + rmOrLocalIP + " with port " + port + " and using " + dbType.toLowerCase() + " db and it's user name is " + dbUserName + ".");
    		}
    		consoleProxy.setVariable("$DB_PROPERTIES$",1);
        }
		
	}

}
