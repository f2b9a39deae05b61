/*
 * Connects to a database over JDBC and runs a SQL script file against it, one semicolon-terminated
 * statement at a time. Connection settings sit in static fields shared by every instance: install
 * fills them from installer variables through initVars, main fills them from command-line
 * arguments, and init then opens the connection and one statement. readFromFile executes the
 * script named by PATH_TO_FILE through that statement, and close releases the connection. Failures
 * go to the console and set scriptFailed, which install turns into an InstallException only after
 * closing.
 */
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

/**
 * Custom Code Action
 * Part of Database Connection Setup.
 */
public class DataBase extends CustomCodeAction{

   public static String DRIVER="";
   public static String URL="";
   public static String USER="";
   public static String PASSWORD="";
   public static String PATH_TO_FILE="";
   public static String DEBUG_SQL="";

   private Properties dbprops = new Properties();

   private Driver myDriver = null;
   private Connection connection = null;
   private Statement statement1 = null;
   /**
    * Set when the script cannot be read or a statement fails.
    */
   private boolean scriptFailed = false;
   public void install(InstallerProxy installerProxy) throws InstallException{
      initVars();
      init();
      // init swallows its errors and leaves statement1 null, so a null here means the driver or
      // the connection failed.
      if(statement1 == null){
         close();
         throw new InstallException("Unable to connect to database.");
      }
      readFromFile();
      close();
      if(scriptFailed) throw new InstallException("Unable to run the SQL script.");
   }

   public void initVars(){
      DRIVER = (installerProxy.substitute("$DRIVER$"));
      URL = (installerProxy.substitute("$URL$"));
      USER = (installerProxy.substitute("$USER$"));
      PASSWORD = (installerProxy.substitute("$PASSWORD$"));
      PATH_TO_FILE = (installerProxy.substitute("$PATH_TO_FILE$"));
      DEBUG_SQL = (installerProxy.substitute("$DEBUG_SQL$"));
   }

   public void init(){
      System.out.println("DRIVER:"+DRIVER);
      System.out.println("URL:"+URL);
      System.out.println("PATH_TO_FILE" + PATH_TO_FILE);
      System.out.println("USER:"+USER + " PASSWORD:" + "****");
      dbprops.put("user",USER);
      dbprops.put("password",PASSWORD);
      try {
         // Loading the class lets a JDBC driver register itself with DriverManager before
         // getConnection is called.
         myDriver = (Driver)Class.forName(DRIVER).newInstance();
         connection = DriverManager.getConnection(URL, dbprops);
         statement1 = connection.createStatement();
         if(DEBUG_SQL.equals("1")) System.out.println( "connected to DATABASE\n\n\n");
      }catch (ClassNotFoundException cnfe) {
		      System.out.println( "Unable to load database driver.");
      }catch (SQLException sqle) {
      	System.out.println( "Unable to connect to database.");
      	sqle.printStackTrace();
      }catch (IllegalAccessException iae) {
			   System.out.println("Unable to access driver.");
	    }catch (InstantiationException ie) {
			   System.out.println("Unable to instantiate driver.");
	    }
   }

   public static void main(String args[]){
        // Arguments are driver, URL, user, password and script path, in that order; debug output
        // is forced on.
        DRIVER = (args[0]);
        URL = (args[1]);
        USER = (args[2]);
        PASSWORD = (args[3]);
        PATH_TO_FILE = (args[4]);
        DEBUG_SQL = "1";
        DataBase db = new DataBase();
        db.init();
        db.readFromFile();
        db.close();
   }

   public void readFromFile(){
             StringBuffer contents = new StringBuffer();

          BufferedReader input =  null;
          if(DEBUG_SQL.equals("1")) System.out.println("Reading From File...\n");

          try {
            input = new BufferedReader( new FileReader(PATH_TO_FILE) );
            String line = null;
            while (( line = input.readLine()) != null){
              // A missing file leaves contents empty, so no statement runs.
              contents.append(line+"\r\n");
            }
          }
          catch (FileNotFoundException ex) {
                      scriptFailed = true;
                      ex.printStackTrace();
          }catch (IOException ex){
                      scriptFailed = true;
                      ex.printStackTrace();
          }
          finally {
          try {
               if (input!= null) input.close();
          }
          catch (IOException ex){
            ex.printStackTrace();
          }
          }
          // CR and LF both act as delimiters and empty tokens are skipped, so blank lines
          // disappear.
          StringTokenizer st = new StringTokenizer(contents.toString(),"\r\n");
          String sql = "";
          try {
             while (st.hasMoreTokens()){
                // Lines join with a space until one ends in a semicolon: "CREATE TABLE t (" then
                // "id INT);" executes as "CREATE TABLE t ( id INT);", semicolon included.
                sql = sql +st.nextToken();
                if(!sql.trim().equals("")){
                    // Pending text that trims to a leading "--" is a comment; it is echoed unless
                    // it starts with "---", and then dropped.
                    if(sql.trim().startsWith("--")) {
                        if(!sql.startsWith("---")) System.out.println("COMMENT: " + sql + "/COMMENT");
                        sql ="";
                    }
                    if(!sql.endsWith(";")) sql=sql + " ";
                    if(!sql.startsWith("--") && sql.endsWith(";")) {
                        System.out.println("SQL: "+  sql + "/SQL");
                        statement1.execute(sql);
                        sql = "";
                    }
                }
             }
             statement1.close();
          }
          catch (SQLException sqle) {
                      scriptFailed = true;
                      sqle.printStackTrace();
          }
   }
   /**
    * Closes only the connection; readFromFile closes the statement.
    */
   public void close(){
      try {
         if(connection!=null) connection.close();
      }catch (SQLException sqle) {
      	sqle.printStackTrace();
      }
      if(DEBUG_SQL.equals("1")) System.out.println("Closing the DATABASE\n\n\n");
   }

   public String getInstallStatusMessage(){
         return null;
   }

   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException{

   }

   public String getUninstallStatusMessage(){
        return null;
   }

}
