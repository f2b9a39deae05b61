/*
 * Offers to dump the local database before an install or upgrade goes ahead. executeConsoleAction
 * first fills the connection fields. On a fresh or from-scratch install they come from installer
 * variables; otherwise they come from stored properties, trying the backup profile, then the main
 * profile, then built-in defaults. Only a local database is dumped, and only after a Yes at the
 * prompt or, in a silent upgrade, a YES backup variable. backup builds an export command for the
 * database type, and executeCommand runs it while two reader threads echo its output. Every helper
 * reads the instance fields, so executeConsoleAction must set them first.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.GenericDBInfo;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class DBBackUpAction extends CustomCodeConsoleAction {
	private static final String DB_NAME = "paridb";
    private static final String DB_BKUP_LOC = "/var/pari/backup";
    /**
     * Static, so all instances share it; the directory is created on demand just before a dump.
     */
    private static final File backupDir = new File(DB_BKUP_LOC);
    private String fileName;
    private String dbType;
    private String DBDriver;
    private String dbUrl;
    private String rmOrLocalIP;
    private String dbUserName;
    private String dbPwd;
    private String serviceName;
    private String port;
    
    /**
     * Filled only on the upgrade path; an empty map means no stored profile was found.
     */
    private Map<String,String> dbDetails = new HashMap<String,String>();
	@Override
	public void executeConsoleAction() throws PreviousRequestException {

		String typeOfinstall = (String) consoleProxy
				.getVariable("$USER_INPUT_INSTALL_TYPE$");
		String fromScratch = (String) consoleProxy
				.getVariable("$USER_INPUT_FIRST_TIME_OR_NOT$");
		String reintDBvalue = (String) consoleProxy
				.getVariable("$USER_INPUT_DB_REINIT$");
		String silentUpgrade = (String) consoleProxy
				.getVariable("$SILENT_UPGRADE$");
		String dbBackupForSilentUpgrade = (String) consoleProxy
				.getVariable("$DB_BACKUP$");
		ConsoleUtils cu = (ConsoleUtils) consoleProxy
				.getService(ConsoleUtils.class);
		String localOrRemote = null;

		// Both tests are case-sensitive substring matches; either one selects the values entered
		// in this run's installer panels.
		if( (typeOfinstall!=null && typeOfinstall.contains("Fresh Installation") ) ||(fromScratch!=null && fromScratch.contains("YES")) )
		{
			localOrRemote = (String) consoleProxy.getVariable("$UI_DB_RemoteOrLocal$");
			dbType = (String) consoleProxy.getVariable("$UI_DB_Type$");
			DBDriver = (String) consoleProxy.getVariable("$UI_DB_DRIVER$");
			dbUrl = (String) consoleProxy.getVariable("$UI_DB_URL$");
			rmOrLocalIP = (String) consoleProxy.getVariable("$UI_RM_OR_LOCAL$");
			dbUserName = (String) consoleProxy.getVariable("$UI_DB_UN$");
			dbPwd =(String) consoleProxy.getVariable("$UI_DB_PWD$");
			serviceName = (String) consoleProxy.getVariable("$UI_SRV_NM$");
			port = (String) consoleProxy.getVariable("$UI_PORT_NO$");

		}else{
		
			// The backup profile wins; the main profile is read only when the first lookup returns
			// nothing.
			dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash_backup");
			if( dbDetails.size()==0)
				dbDetails = GenericDBInfo.getDBDetailsFromProperties("dash");

			if( dbDetails.size()==0)
			{
				cu.wprintln("Using the default DB Creds...");
				DBDriver = "oracle.jdbc.driver.OracleDriver";
				dbType = "oracle";
				dbUrl = "jdbc:oracle:thin:";
				rmOrLocalIP = "localhost";
				dbUserName = "root";
				dbPwd = "<DEFAULT_DB_PASSWORD>";
				serviceName = "XE";
				port = "1521";
				localOrRemote = "local";
				// When the reinit choice is "0", the resolved type is written back so later
				// installer steps see the same database type.
				if(reintDBvalue.equals("0")){
				  consoleProxy.setVariable("$UI_DB_Type$", dbType);
				}

			}else{
				DBDriver = dbDetails.get("dbDriver");
				dbType = dbDetails.get("dbType");
				dbUrl = dbDetails.get("dburl");
				rmOrLocalIP = dbDetails.get("dbHostName");
				dbUserName = dbDetails.get("dbUserName");
				dbPwd = dbDetails.get("dbPasswd");
				serviceName = dbDetails.get("serviceName");
				port = dbDetails.get("port");
				
				// Only these two literal host values count as local; any other name, even one for
				// this machine, makes the database remote.
				if(rmOrLocalIP.equalsIgnoreCase("localhost") || rmOrLocalIP.equalsIgnoreCase("127.0.0.1") )
				{
					localOrRemote = "local";
				}else{
					localOrRemote = "remote";
				}

				if(reintDBvalue.equals("0")){
				  consoleProxy.setVariable("$UI_DB_Type$", dbType);
				}

			}

		}

		// A null choice (variable unset) is treated as remote, so no dump is taken.
		if (!isLocalDBBackup(localOrRemote)) {
			cu.wprintln("For remote database setup db backup will not be taken...");
			return; 
		}else{

			boolean dbBackupFlg = false;
			// A silent upgrade never prompts; the backup variable decides, compared
			// case-insensitively.
			if (silentUpgrade.toUpperCase().equals("YES")) {
				if (dbBackupForSilentUpgrade.toUpperCase().equals("YES")) {
					 dbBackupFlg=true;
				}
				else{
					 dbBackupFlg=false;

				}

			} else {
			  dbBackupFlg = cu
						.promptAndYesNoChoice("Do you want to take the backup of db before the install/upgrade of NCCM (Y=Take db backup, N=Don't take db backup.)");
			}
			if(!dbBackupFlg)
			{
				cu.wprintln("Not taking db backup proceeding with installation...");
				return;
			}

			if (dbBackupFlg) {

				cu.wprintln("Note: Backup will be available under /var/pari/backup/ folder");
				cu.wprintln("Taking DB Backup may take some time...");

				// mkdir creates only the last path level; setWritable(true, false) grants write to
				// every user, not only the owner.
				if (!backupDir.exists()) {
					backupDir.mkdir();
					// make the dir writable for all users
					backupDir.setWritable(true, false);

				}

				
				// The millisecond prefix keeps the names of successive runs apart, e.g. time 1234
				// on Oracle gives 1234_nccm_oracle.dmp.
				long time = System.currentTimeMillis();
				String currentTime = new String(Long.toString(time));
				
				if (isPostgres()) {
					fileName = currentTime + "_nccm_postgres.dmp";
				} else {
					fileName = currentTime + "_nccm_oracle.dmp";
				}

				try {
					cu.wprintln("Creating db dump with file name " + fileName);
					backup(backupDir, fileName, cu);

				} catch (Exception e) {
					cu.wprintln("Error in creating backup dir");
				}

			}//if (dbBackupFlg) {

		}//else for localDbbackup


	}//executeConsoleAction

	/**
	 * Case-insensitive; null yields false.
	 */
	public boolean isLocalDBBackup(String dbBackupType) {
		boolean islocalDB = false;
		if (dbBackupType != null && dbBackupType.equalsIgnoreCase("local"))
			islocalDB = true;
		return islocalDB;
	}

	public boolean isPostgres() {
		// A substring test, so "Postgres" and "PostgreSQL" both match.
		return dbType.toLowerCase().contains("postgres");
	}

	public void backup(File backupDir, String dumpFile, ConsoleUtils cu) throws Exception {

		String bkpCmd = "";
		if (!isPostgres()) { // oracle
			// Dropping first lets the create below point the directory object at the current path;
			// a failed drop, such as when none exists, is only reported.
			String dropDir = " drop directory db_bkup";
			try {
				executeSQLStatement(dropDir, cu);
			} catch (Exception e) {
				cu.wprintln("Unable to drop dir");
			}

			// The File's string form is its path, so the directory object maps to the backup
			// folder on the server host.
			String createDir = " create directory db_bkup as '" + backupDir + "'";

			try {
				executeSQLStatement(createDir, cu);
			} catch (Exception e) {
				cu.wprintln("Unable to create backup dir and because of which db backup is not taken");
				return;
			}

			// executeCommand writes the password to this process's standard input rather than
			// putting it in the arguments.
			bkpCmd = "expdp "+dbUserName+"@XE directory=db_bkup"+"  dumpfile="+dumpFile+" schemas=root";
			if (File.pathSeparator.equals(";")) {
				bkpCmd = "expdp "+dbUserName+"@XE directory=db_bkup"+" dumpfile="+dumpFile+" schemas=root";
			}
		} else {
			String separator = ( File.separator.equals("\\")) ? "\\" :"/";
			// Commas mark argument boundaries because executeCommand splits on them, so a value
			// holding a comma would split into two arguments; -F t asks pg_dump for tar format.
			bkpCmd = "pg_dump,-h,"+rmOrLocalIP+",-d,"+DB_NAME+",-U,"+dbUserName+",-p,"+port+",-F,t,--file,"+backupDir+separator+dumpFile;
			System.out.println(bkpCmd);
		}
		try {
			executeCommand(bkpCmd);
		} catch (Exception e) {
			cu.wprintln("Failed to execute export DB command..");
		}

	}

	private void executeSQLStatement(String cmd, ConsoleUtils cu) throws SQLException {
		String connectionUrl = null;

		// Oracle gets a thin descriptor URL; Postgres gets e.g. dbUrl + "//localhost:5432/paridb";
		// any other type leaves the URL null.
		if (dbType.equalsIgnoreCase("Oracle")) {
			connectionUrl = dbUrl + "@" + "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST="
					+ rmOrLocalIP + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME="
					+ serviceName + ")))";
		} else if (dbType.equalsIgnoreCase("Postgres"))
			connectionUrl = dbUrl + "//" + rmOrLocalIP + ":" + port + "/" + DB_NAME;

		Connection connection = null;

		try {
			// Loading the driver class is best effort; a real problem surfaces at getConnection.
			Class.forName(DBDriver);
		} catch (Exception e) {
		}
		try {
			connection = DriverManager.getConnection(connectionUrl, dbUserName, dbPwd);
		} catch (Exception e) {
			throw e;
		}

		ResultSet rs = null;
		Statement st = null;
		try {
			st = connection.createStatement();
			// In the finally block, the statement is closed before the result set, and the
			// connection is always closed, with close errors ignored.
			rs = st.executeQuery(cmd);
		} catch (SQLException ee) {
			System.err.println("Caught while running query\t" + cmd);
			throw ee;
		} finally {
			if (st != null) {
				st.close();
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			try {
				connection.close();
			} catch (Exception e) {
			}
		}
	}

private boolean executeCommand(String bkpCmd) throws Exception {

		BufferedReader reader = null;
		BufferedReader reader1 = null;

		Process p = null;
		ProcessBuilder pb = null;
		try {
			// any password text in the command line is masked before printing
			System.err.println("DB  :" + ((dbPwd == null || dbPwd.isEmpty()) ? bkpCmd : bkpCmd.replace(dbPwd, "****")));
			if (!isPostgres()) {
				// exec splits the string on whitespace, so repeated spaces between arguments do
				// not matter.
				p = Runtime.getRuntime().exec(bkpCmd);
				// the password is supplied on standard input when expdp prompts for it
				p.getOutputStream().write((dbPwd + "\n").getBytes());
				p.getOutputStream().close();
			} else {
				StringTokenizer tok = new StringTokenizer(bkpCmd, ",");
				ArrayList<String> tt = new ArrayList<String>();
				while (tok.hasMoreTokens())
					tt.add(tok.nextToken());
				pb = new ProcessBuilder(tt);
				// The password goes through the environment, so it never appears in the argument
				// list.
				pb.environment().put("PGPASSWORD", dbPwd);
				p = pb.start();
			}

			// Both pipes are drained on separate threads so that a full output buffer cannot stall
			// the child process.
			reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			DataReaderThread thrd1 = new DataReaderThread(reader, this, true);
			thrd1.start();

			reader1 = new BufferedReader(new InputStreamReader(p.getInputStream()));
			DataReaderThread thrd2 = new DataReaderThread(reader1, this, false);
			thrd2.start();

			try {
				// Both readers are joined before waitFor, so all output is printed before the exit
				// code is checked.
				thrd1.join();
			} catch (Exception ex) {
				throw ex;
			}

			try {
				thrd2.join();
			} catch (Exception ex) {
				throw ex;
			}
			// a dump that ends with an error fails like one that cannot start
			if (p.waitFor() != 0)
				throw new Exception("exit code " + p.exitValue());

		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
			try {
				if (reader1 != null)
					reader1.close();
			} catch (Exception e) {
			}
		}
		// Success is only ever reported as true; every failure leaves by an exception.
		return true;
	}

  /**
   * Copies each line to standard error whichever stream it reads, and ends at end of stream or
   * silently on a read error.
   */
  class DataReaderThread extends Thread {

		BufferedReader reader = null;
		 boolean errorStream;
		DBBackUpAction parent = null;

		public DataReaderThread(BufferedReader reader, DBBackUpAction dbOper, boolean errorStream) {
			this.reader = reader;
			this.errorStream = errorStream;
			parent = dbOper;
		}

		public void run() {
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					System.err.println(line);
				}
			} catch (Exception e) {
			}
		}
	}
}
