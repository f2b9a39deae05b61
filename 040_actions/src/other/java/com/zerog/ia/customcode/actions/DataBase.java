package com.zerog.ia.customcode.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

public class DataBase extends CustomCodeAction {
	/**
	 * These values are resolved once, when the class is initialized; later changes to the
	 * installer variables are not seen.
	 */
	public static final String DRIVER = installerProxy.substitute("$DRIVER$");
	public static final String URL = installerProxy.substitute("$URL$");
	public static final String USER = installerProxy.substitute("$USER$");
	public static final String PASSWORD = installerProxy.substitute("$PASSWORD$");
	public static final String PATH_TO_FILE = installerProxy.substitute("$PATH_TO_FILE$");
	public static final String DEBUG_SQL = installerProxy.substitute("$DEBUG_SQL$");

	private Properties dbprops = new Properties();
	private Driver myDriver = null;
	private Connection connection = null;
	private Statement statement1 = null;
	private Exception readFailure = null;

	public void install(InstallerProxy ip) throws InstallException {
		// init must run first because it opens the connection and creates statement1, which
		// readFromFile uses.
		init();
		if (statement1 == null) {
			close();
			throw new InstallException("Unable to connect to database.");
		}
		readFromFile();
		close();
		if (readFailure != null) {
			throw new InstallException("Unable to apply SQL script: " + readFailure.getMessage());
		}
	}

	/**
	 * Failures here are only printed, never thrown, so connection and statement1 stay null.
	 */
	public void init() {
		dbprops.put("user", USER);
		dbprops.put("password", PASSWORD);

		try { 

			// Trigger the static initializer for the integration 
			// driver to register it with the DriverManager
			myDriver = (Driver) Class.forName(DRIVER).newInstance();  

			// Get a connection to the database, using available credentials
			connection = DriverManager.getConnection(URL, dbprops);

			// Create Statement object
			statement1 = connection.createStatement();

			// Debug output is shown only when DEBUG_SQL is exactly "1".
			if(DEBUG_SQL.equals("1")){
				System.out.println("connected to DATABASE\n\n\n");
			}
		} catch (ClassNotFoundException cnfe) { 
			System.out.println("Unable to load database driver.");
		} catch (SQLException sqle) { 
			System.out.println("Unable to connect to database.");
		} catch (IllegalAccessException iae) { 
			System.out.println("Unable to access driver.");
		} catch (InstantiationException ie) { 
			System.out.println("Unable to instantiate driver.");
		}
	}

	public void readFromFile() {
		// Create a StringBuffer to read individual queries from the file
		StringBuffer contents = new StringBuffer();
		readFailure = null;

		BufferedReader input = null;

		if(DEBUG_SQL.equals("1")){
			System.out.println("Reading From File...\n");
		}

		//use buffering, reading one line at a time
		//FileReader always assumes default encoding and buffer size is OK.
		try {
			// use BufferedReader 
			input = new BufferedReader( new FileReader(PATH_TO_FILE) );
			String line = null; //not declared within while loop
			/*
			 * readLine is a bit quirky :
			 * it returns the content of a line MINUS the newline.
			 * it returns null only for the END of the stream.
			 * it returns an empty String if two newlines appear in a row.
			 */
			while (( line = input.readLine()) != null) {
				// Lines are joined with no separator, so a statement split over lines needs a
				// space at the end or start of each line; "SELECT a" and "FROM t" become "SELECT
				// aFROM t".
				contents.append(line);
			}
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
			readFailure = ex;
		}
		catch (IOException ex){
			ex.printStackTrace();
			readFailure = ex;
		}
		finally {
			try {
				if (input!= null) {
					//flush and close both "input" and its underlying FileReader
					input.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// Use a StringTokenizer to read individual queries
		StringTokenizer st = new StringTokenizer(contents.toString(), ";");
		String sql = "";

		try {
			while( st.hasMoreTokens() ) {
				sql = st.nextToken();
				statement1.addBatch(sql); 
				if(DEBUG_SQL.equals("1")){
					System.out.println("sql = "+sql);
				}
			}
	        // All statements run as one batch; x holds one update count per statement, in file
	        // order.
	        int[] x = statement1.executeBatch();
	        if(DEBUG_SQL.equals("1")){
		        for(int i=0; i<x.length; i++) {
		            System.out.println("sql output["+i+"] is: "+x[i]);
		        }
	        }

			// Reached only when the batch succeeds; close() still closes the connection.
			statement1.close();

		} catch (SQLException sqle) { sqle.printStackTrace(); readFailure = sqle; } 


	}

	public void close() {
		try {
			if( connection != null )
				connection.close();
		} catch ( SQLException sqle ) { 
			sqle.printStackTrace(); 
		} 
		if(DEBUG_SQL.equals("1")){
			System.out.println("Closing the DATABASE\n\n\n");
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}



}
