/*
 * Collects two recipient lists for the hm scripts, one for command output and one for health
 * statistics, and stores them in installer variables. On a silent upgrade marked "YES", each list
 * is taken from a preset variable, and it is prompted for when that value is missing or empty. A
 * prompted value is also saved through AccessUserDetails. The command-output list is written as
 * the email of four fixed logins in user_details, using the "dash" database properties.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.EmailListenUtil;
import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Map;

/**
 * This class is to get the input data required for command output and customer health data sent as emails for by the hm scripts.
 * 
 */
public class HmScriptPropertiesAction extends CustomCodeConsoleAction {
	/**
	 * Used as the database name in the Postgres connection URL.
	 */
	private final static String DB_NAME = "paridb";
	/**
	 * This method gives a constructor for the class.
	 */
	public HmScriptPropertiesAction() {
	}

	/**
	 * This method is used to set the required parameters used for the in 'HmScript' properties file.
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) consoleProxy
				.getService(ConsoleUtils.class);
		String silentUpgrade= (String) consoleProxy
				.getVariable("$SILENT_UPGRADE$");
		AccessUserDetails userDetails = new AccessUserDetails();
		String dbMailIdFromUser = null;
		String dataMailIdFromUser = null;
		// Only the "dash" properties are read here, with no backup fallback; a null map only
		// prints a warning.
		Map<String,String> dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");
		if(dbDetails!=null){
			String DBDriver = dbDetails.get("dbDriver");
			String dbType = dbDetails.get("dbType");
			String dbUrl = dbDetails.get("dburl");
			String rmOrLocalIP = dbDetails.get("dbHostName");
			String dbUserName = dbDetails.get("dbUserName");
			String dbPwd = dbDetails.get("dbPasswd");
			String serviceName = dbDetails.get("serviceName");
			String port = dbDetails.get("port");
		// Both lists start empty, so a run that is not a silent upgrade always reaches the
		// prompts.
		dbMailIdFromUser = "";
		dataMailIdFromUser = "";
		cu.wprintln("The hm scripts recipients - input examples:");
		cu.wprintln("\t admin@mail.example");
		cu.wprintln("\t OR");
		cu.wprintln("\t admin@mail.example,support-team@mail.example");
		// "YES" is matched case-insensitively; $DB_MAILIDS$ may hold a value that
		// GeneraliseInstallerInputs restored from saved details.
		if(!silentUpgrade.equals(null)&&!silentUpgrade.equals("")&&silentUpgrade.toUpperCase().equals("YES")){
			dbMailIdFromUser= (String) consoleProxy
					.getVariable("$DB_MAILIDS$");
		}
		if(dbMailIdFromUser==null||dbMailIdFromUser.equals("")){
			// A typed value is saved so that a later silent upgrade can reuse it.
			dbMailIdFromUser = EmailListenUtil.getMailIdFromUserFromIAConsole(cu, "Recipient mail IDs for HM Scripts' command output:");
			userDetails.setUserDetails("$DB_MAILIDS$", dbMailIdFromUser);
		}
		else {
			cu.wprintln("Recipient mail IDs for HM Scripts' command output:");
			cu.wprintln("	"+dbMailIdFromUser);
		}
		// The variable is set whether the value was prompted for or reused.
		consoleProxy.setVariable("$USER_INPUT_HMSCRIPT_CMDOP_MAIL$",
				dbMailIdFromUser);
		// Only the command-output list goes to the database; the statistics list is kept only in
		// installer variables.
		if(dbMailIdFromUser!=null){
			updateMailIdForUsers(dbMailIdFromUser,dbType,DBDriver,dbUrl,rmOrLocalIP,dbUserName,dbPwd,serviceName,port);
		}
		if(!silentUpgrade.equals(null)&&!silentUpgrade.equals("")&&silentUpgrade.toUpperCase().equals("YES")){
			dataMailIdFromUser= (String) consoleProxy
					.getVariable("$DATA_MAILIDS$");
		}
		// Same flow as above, but for $DATA_MAILIDS$.
		if(dataMailIdFromUser==null||dataMailIdFromUser.equals("")){
			dataMailIdFromUser = EmailListenUtil.getMailIdFromUserFromIAConsole(cu, "Recipient mail IDs for HM Scripts' health statistics data");
			userDetails.setUserDetails("$DATA_MAILIDS$", dataMailIdFromUser);
		}
		else {
			cu.wprintln("Recipient mail IDs for HM Scripts' health statistics data");
			cu.wprintln("	"+dataMailIdFromUser);
		}
		consoleProxy.setVariable("$USER_INPUT_HMSCRIPT_STATS_MAIL$",
				dataMailIdFromUser);
		}
		else {
			cu.wprint("Unable to get the DB details from the properties files. Please check on it....");
		}

	}
	/**
	 * Returns the title of this console action.
	 * @return the title
	 */
	public String getTitle() {
		return "HM Scripts properties data";
	}
	/**
	 * This builds the same URL forms as GCDDefaultConfigLoader.getConnection; a null dbType leaves
	 * the URL null. Every failure, whether driver, connect or update, is swallowed, so the installer
	 * continues.
	 */
	private void updateMailIdForUsers(String emailID,String dbType,String DBDriver,String dbUrl,String rmOrLocalIP,String dbUserName,String dbPwd,String serviceName,String port) {
		
		Connection connection = null;
		PreparedStatement ps = null;
		String connectionUrl = null;
		if ("Oracle".equalsIgnoreCase(dbType)) {
			connectionUrl = dbUrl + "@" + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + rmOrLocalIP + ")(PORT="
					+ port + "))(CONNECT_DATA=(SERVICE_NAME=" + serviceName + ")))";
		}
		if ("postgres".equalsIgnoreCase(dbType)) {
			connectionUrl = dbUrl + "//" + rmOrLocalIP + ":" + port + "/" + DB_NAME;
		}
		try {
			// Driver or connection errors are swallowed here and leave connection null, which
			// skips the update.
			try{
			Class.forName(DBDriver);
			connection = DriverManager.getConnection(
					connectionUrl, dbUserName, dbPwd);
			}
			catch(Exception exp){}
			if(connection!=null){
				// All four logins receive the same recipient string, trimmed of surrounding
				// whitespace.
				ps=connection.prepareStatement("update user_details set email=? where login in ('system', 'admin', 'webapiuser', 'uasusr')");
				ps.setString(1, emailID.trim());
				ps.executeUpdate();
			}
			
		} catch (Throwable exception) {
		} finally {
			// The statement is closed before the connection, and any close error is ignored.
			try {
				if (ps != null) {
					ps.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Throwable e) {
			}
		}
	}
}
