/*
 * Swing panel that runs one or more SQL scripts against a JDBC database when its Run Script button
 * is pressed, showing progress in a colored text pane and copying every message into LOG.
 * processSQL connects through testDBConnection, splits PATH_TO_FILE on semicolons, opens each
 * script with getResource, passes each line through findAndReplace to fill in installer variables,
 * and executes each semicolon-terminated statement. CONTINU is the shared success flag: a missing
 * script or a failing statement clears it. After saving the log into an installer variable,
 * actionPerformed reports a still-set flag to the owning DatabaseProgressPanel. The six-argument
 * constructor builds no pane, so its messages go to the console.
 */
package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.regexp.RE;

public class DBFileProcessor extends JPanel implements ActionListener {
    public static final int ONE_SECOND = 1000;
    private String newline = "\n";
    private JButton startButton;
    private JTextPane taskOutput = null;
    private Connection connection;
    private Statement statement1;
    private Properties dbprops = null;
    private Driver myDriver = null;
    /**
     * Value read by testDBConnection's query; "-1" means none has been found.
     */
    private String max = "-1";
    private SimpleAttributeSet normal = null;
    private SimpleAttributeSet err = null;
    private SimpleAttributeSet success = null;
    private Document doc = null;
    /**
     * These levels are compared with DEBUG_SQL and with the level argument of appendAndUpdate:
     * DEBUG_SQL equal to "0" suppresses all output, while "2" selects red text and "5" blue.
     */
    private String DEBUG_LOW = "0";
    private String DEBUG_NORM = "1";
	private String DEBUG_ERR = "2";
	private String DEBUG_SUCCESS = "5";
    private Timer timer;

   public String DRIVER="";
   public String URL="";
   public String USER="";
   public String PASSWORD="";
   public String PATH_TO_FILE="";
   public String DEBUG_SQL="";
   public String VREPLACE_LIST="";
   public DatabaseProgressPanel dbpp = null;
   public StringBuffer LOG = new StringBuffer();
   /**
    * Cleared by any failure in processSQL; once it is false, a later processSQL call does not
    * connect.
    */
   public boolean CONTINU = true;
   private CustomCodePanelProxy ccpp;
    
   public static void main(String args[]){
   	// Arguments are driver, URL, user, password, script path list and debug level; with no
   	// installer proxy, variables are not substituted and scripts load from disk, the class path or
   	// a URL.
   	DBFileProcessor pb = new DBFileProcessor(args[0],args[1],args[2],args[3],args[4],args[5]);
	  pb.processSQL();
   }

   public DBFileProcessor(String DRIVER,String URL,String USER,String PASSWORD,String PATH_TO_FILE, String DEBUG_SQL){
    this.DRIVER = DRIVER;
    this.URL = URL;
    this.USER = USER;
    this.PASSWORD = PASSWORD;
    this.setDBFilePath(PATH_TO_FILE);
    this.DEBUG_SQL = DEBUG_SQL;
    appendAndUpdate("DRIVER :"+DRIVER);
    appendAndUpdate("URL: "+URL);
    appendAndUpdate("PATH_TO_FILE: "+PATH_TO_FILE);
    appendAndUpdate("USER: "+USER + " PASSWORD: " + "****");
   }

   public DBFileProcessor(String DRIVER,String URL,String USER,String PASSWORD,String PATH_TO_FILE, String DEBUG_SQL, DatabaseProgressPanel dbp, CustomCodePanelProxy ccpp){
   	super(new BorderLayout()); //where this class inherits from JPanel.
   	this.DRIVER = DRIVER;
    this.URL = URL;
    this.USER = USER;
    this.PASSWORD = PASSWORD;
    this.PATH_TO_FILE = PATH_TO_FILE;
    this.DEBUG_SQL = DEBUG_SQL;
    // Comma-separated names of installer variables that findAndReplace substitutes into each
    // script line.
    this.VREPLACE_LIST = ccpp.substitute("$VREPLACE_LIST$");
    this.dbpp = dbp;
    this.ccpp = ccpp;
    
    normal = new SimpleAttributeSet();
    StyleConstants.setForeground(normal, Color.black);
    err = new SimpleAttributeSet();
    StyleConstants.setForeground(err, Color.red);
    success = new SimpleAttributeSet();
    StyleConstants.setForeground(success, Color.blue);
    startButton = new JButton("Run Script");
    startButton.setActionCommand("start");
    startButton.addActionListener(this);

    taskOutput = new JTextPane();
    taskOutput.setMargin(new Insets(5,5,5,5));
    taskOutput.setPreferredSize(new Dimension(12,9));
    doc = taskOutput.getStyledDocument();
    taskOutput.setCharacterAttributes(normal, false);
    taskOutput.setEditable(false);
    taskOutput.setCursor(null); //turn off text cursor

    // Debug level "1" lists the settings; any other level shows the prompt instead, and "0" shows
    // nothing.
    if(DEBUG_SQL.equals("1")){
        appendAndUpdate("USER: "+USER);
	    appendAndUpdate("DRIVER :"+DRIVER);
	    appendAndUpdate("URL: "+URL);
	    appendAndUpdate("PATH_TO_FILE: "+PATH_TO_FILE);
	}else{
	    appendAndUpdate("Connected to Database Successfully", DEBUG_SUCCESS);
	    appendAndUpdate("Click \"Run Script\" below to connect");
	    appendAndUpdate("to the database and create tables.");
	}


    JPanel panel = new JPanel();
    panel.add(startButton);

    add(new JScrollPane(taskOutput), "Center");
    // BorderLayout's "Last" position puts the button row below the output.
    add(panel, "Last");

    setBorder(BorderFactory.createEmptyBorder(2,2,2,2));


   }


   public void actionPerformed(ActionEvent evt) {
	  startButton.setEnabled(false);
	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  // processSQL runs inside the event handler, so the wait cursor covers the whole run, and the
	  // button stays disabled afterwards.
	  processSQL();
	  Toolkit.getDefaultToolkit().beep();
      setCursor(null); //turn off the wait cursor
      String CC_PREF = ccpp.substitute("$CC_PREF$");
      // With CC_PREF "APP_" the log goes into $APP_DB_LOG$.
      ccpp.setVariable("$"+CC_PREF+"DB_LOG$",this.LOG.toString());
      // Only a successful run lets the installer move on; a failed run leaves the panel's flag
      // untouched.
      if(CONTINU) dbpp.setContinue(true);
  }


  public void throwError(Exception e){
  	    // Messages go out at the error level, so they show in red.
  	    appendAndUpdate(e.getMessage(), DEBUG_ERR);
	    e.printStackTrace();
	    Toolkit.getDefaultToolkit().beep();
	    Toolkit.getDefaultToolkit().beep();
        setCursor(null);
  }

  /**
   * Returns -1 when the driver cannot be loaded or the connection fails, 0 after connecting, and 1
   * whenever max holds anything but "-1". With pathToFile true, PATH_TO_FILE is run as a query,
   * and the last non-"0" value in its first column becomes max.
   */
  public int testDBConnection(boolean pathToFile){
	  	int cont = 0;
	    if(dbprops == null){
		    dbprops = new Properties();
		    dbprops.put("user",USER);
		    dbprops.put("password",PASSWORD);
		}
	  	try {
	         myDriver = (Driver)Class.forName(DRIVER).newInstance();
	         connection = DriverManager.getConnection(URL, dbprops);
	         statement1 = connection.createStatement();
	         appendAndUpdate( "connected to DATABASE\n\n\n");


	      }catch (ClassNotFoundException cnfe) {
			      appendAndUpdate( "Unable to load database driver.");
			      cont = -1;
	      }catch (IllegalAccessException iae) {
				   appendAndUpdate("Unable to access driver.");
				   cont = -1;
		  }catch (InstantiationException ie) {
				   appendAndUpdate("Unable to instantiate driver.");
				   cont = -1;
		  }catch (SQLException sqle) {
			   		appendAndUpdate("Unable to connect to database.");
			   		throwError(sqle);

			   		cont = -1;
		  }

		  if(cont != -1){
	      		try {
	                  if (pathToFile){
	                  	ResultSet rs = statement1.executeQuery(PATH_TO_FILE);
	                  	while(rs.next()){
	                  		if(!rs.getString(1).equals("0")){
	                  			max = rs.getString(1);
	                  			System.out.println("Max set to: " + max);
	                  		}
			            }
					  }
					  // The statement is closed even on success, so processSQL creates a fresh one
					  // for each statement it runs.
					  statement1.close();
				  }catch (SQLException sqle) {
				    throwError(sqle);
				  }
	          }
          if(!max.equals("-1")){
			cont = 1;
            appendAndUpdate("Insight Admin Accounts Table exists!");
          }
	    return cont;
  }

  public void setDBFilePath(String path){
       PATH_TO_FILE = path;
  }

  public String getDBFilePath(){
       return PATH_TO_FILE;
  }

  /**
   * Tries, in order, a file on disk, the installer's resource lookup, this class's class loader
   * and finally the path as a URL, returning the first reader obtained or null; a blank path
   * returns null at once.
   */
  public BufferedReader getResource(String path){
  	System.out.println("*** path:"+path);
  	File test;
  	
  	if (path.trim().length()< 1) return null;
  	test = new File(path);
  	BufferedReader input =  null;
  	if(!test.exists()){
	    try {
			if (input == null && ccpp!= null) {
				System.out.println("Couldn't find file \""+path+"\" using default classloader, attempting to load from IA Classloader");
				System.out.println("*** source path:"+ccpp.getResource(path));
				input = new BufferedReader(new InputStreamReader(ccpp.getResource(path).openStream()));
			}
	    } catch (FileNotFoundException ex) {
	              ex.printStackTrace();
	    } catch (IOException ex) {
	          	ex.printStackTrace();
	    } catch (NullPointerException npe) {
	          	npe.printStackTrace();
	    }
	    if (input == null) {
	         	try {
		     		System.out.println("Couldn't find file \""+path+"\", attempting to load from classloader");
		     		// A missing resource yields a null stream, and the NullPointerException from
		     		// wrapping it is caught, so the URL attempt follows.
		     		input = new BufferedReader(new InputStreamReader(DBFileProcessor.class.getClassLoader().getResourceAsStream(path)));
			    } catch (NullPointerException npe) {
			         				npe.printStackTrace();
			    }
			 }
		if (input == null) {
		         		try {
		   			System.out.println("Couldn't find file \""+path+"\", attempting to load from url");
		       			// A path that is not a valid URL throws MalformedURLException, which is an
		       			// IOException, leaving input null.
		       			input = new BufferedReader(new InputStreamReader(new URL(path).openStream()));
				} catch (NullPointerException npe) {
				         			npe.printStackTrace();
				} catch (IOException ioe) {
				        			ioe.printStackTrace();
				}
	    }
  	}else{
		  	try {
		  		System.out.println("Reading \""+path+"\" from filepath");
		  		input = new BufferedReader(new FileReader(new File(path)));
		    } catch (FileNotFoundException ex) {
		              ex.printStackTrace();
		    } catch (IOException ex) {
		          	ex.printStackTrace();
		    } catch (NullPointerException npe) {
		          	npe.printStackTrace();
		    }
	}
	return input;
  }



  //put all of the SQL helper methods in here
  public void processSQL(){
  	  if(dbprops == null){
		    dbprops = new Properties();
		    dbprops.put("user",USER);
		    dbprops.put("password",PASSWORD);
	  }



	  // Connects without running the max query; a connection failure or an already cleared CONTINU
	  // skips every script and leaves CONTINU false.
	  if(CONTINU && testDBConnection(false)!=-1 && connection != null){
        appendAndUpdate("Database Driver Loaded Successfully", DEBUG_SUCCESS);
	  	BufferedReader input =  null;
  		String rSQL = "";
  		// PATH_TO_FILE may list several scripts, as in "create.sql;data.sql", which run in that
  		// order.
  		StringTokenizer st = new StringTokenizer(getDBFilePath(),";");
  		while(st.hasMoreTokens()){
  			String scriptPath = st.nextToken();
  			input = this.getResource(scriptPath);
  			// A missing script clears CONTINU but the remaining paths are still tried; a blank
  			// entry is skipped without a message.
  			if (input == null && scriptPath.trim().length() > 0) {
  				appendAndUpdate("Unable to find SQL file: " + scriptPath, DEBUG_ERR);
  				CONTINU = false;
  			}
  			String sql = "";
			String sqlin = "";
			try {
                 // Every line passes through findAndReplace before it accumulates. A null reader
                 // skips the file.
                 while(input != null && (sqlin = findAndReplace((input.readLine()),VREPLACE_LIST,ccpp))!=null){
                    // Lines are concatenated with no separator; the space added below when a line
                    // lacks a trailing semicolon keeps words apart. At end of file readLine gives
                    // null, which findAndReplace returns unchanged, ending the loop.
                    sql = sql + sqlin;

                    if(!sql.trim().equals("")){
                        // Pending text whose trimmed form begins with "--" is treated as a
                        // comment, shown unless it starts with "---", and then discarded.
                        if(sql.trim().startsWith("--")) {
                            if(!sql.trim().startsWith("---"))appendAndUpdate(sql.trim());
			                sql ="";
                        }
                        if(!sql.endsWith(";")) sql=sql + " ";
                        if(!sql.startsWith("--") && sql.trim().endsWith(";")) {
                            // Strips the final semicolon: "INSERT INTO t VALUES (1); " trims to
                            // "INSERT INTO t VALUES (1);" and runs as "INSERT INTO t VALUES (1)".
                            sql = sql.trim().substring(0,sql.trim().lastIndexOf(";"));
                            if(DEBUG_SQL.equals("1")) System.out.println("SQL\\" + sql + "/SQL");
                            try {
							    statement1 = connection.createStatement();
                                statement1.execute(sql);
                                statement1.close();
                                
							} catch (SQLException sqle) {
								// failing DROP statements are tolerated
								if (sql.toLowerCase().indexOf("drop ")==-1){
									// Any other failure ends this script: the rest of its lines
									// are skipped and CONTINU is cleared, while later scripts are
									// still processed.
									throw sqle;
								}
							}
                            sql = "";
                        }
                    }
			     }
	         }catch (SQLException sqle) {
				                  throwError(sqle);
				                  CONTINU = false;
	         }catch (IOException ioe) {
					          throwError(ioe);
									CONTINU = false;
	         }
  		}
  		// The success message appears only if no script was missing or failed; the connection is
  		// closed either way.
  		if (CONTINU) appendAndUpdate("SQL Executed Successfully", DEBUG_SUCCESS);
      	appendAndUpdate("Closing the DATABASE\n\n\n");
      	closeConnection();
      } else {
      	CONTINU = false;
      }
  }

  /**
   * Returns false only when closing throws; a null connection counts as closed.
   */
  public boolean closeConnection(){
  		try {
	         if(connection!=null) connection.close();
	    } catch (SQLException sqle) {
	      	throwError(sqle); return false;
	    }
	    return true;
  }

  public String getLog(){
      return this.LOG.toString();
  }



  //Appends the given line to the output pane (or to the terminal when there
  //is no pane) and to the log, unless the debug level is the low one.

  public void appendAndUpdate(String s, String level){

  	// Levels other than "2" and "5" use black text.
  	SimpleAttributeSet sas = normal;
  	if (level.equals(DEBUG_ERR)) sas = err;
  	if (level.equals(DEBUG_SUCCESS)) sas = success;

    if(!DEBUG_SQL.equals(DEBUG_LOW)){
       if(s!=null){
	       if (taskOutput != null) {
	       	  try {
	             // Appends at the end of the document and moves the caret there, so the pane
	             // scrolls to the newest line.
	             doc.insertString(doc.getLength(), s + newline, sas);
	             taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
	          }catch(BadLocationException e) { System.err.println("Bad location");}
	          LOG.append(s + newline);
	       	} else {
	           System.out.println(s + newline);
	           LOG.append(s + newline);
	        }
       }
    }
  }


   /**
    * Writes its text into the owner's pane when constructed, not when run; running it only cancels
    * the owner's timer.
    */
   static class WaitTask extends TimerTask {
    private final DBFileProcessor owner;
    public WaitTask(DBFileProcessor owner, String s, SimpleAttributeSet sas) throws BadLocationException{
        this.owner = owner;

        owner.doc.insertString(owner.doc.getLength(), s + owner.newline, sas);
        owner.taskOutput.setCaretPosition(owner.taskOutput.getDocument().getLength());
    }
    public void run() {

        owner.timer.cancel();
    }
  }


  public void appendAndUpdate(String s) {
  	this.appendAndUpdate(s,DEBUG_NORM);
  }

  public static String findAndReplace(String s, String variableList, VariableAccess va){
  	// Returns s unchanged when any argument is null or s contains no "$".
  	if (va==null || variableList== null || s == null || s.indexOf("$")== -1) return s;
  	RE requote = new RE("'");
  	StringTokenizer st = new StringTokenizer(variableList,",");
  	while(st.hasMoreTokens()){
  		String token = st.nextToken();
  		// Each comma-separated name is used as a regular expression between literal dollar signs,
  		// so "OWNER" matches every "$OWNER$".
  		RE re = new RE("\\$"+token+"\\$");
  		String replace = va.substitute("$"+token+"$").toString();
  		// Single quotes in the value are doubled for SQL string literals: an OWNER of "O'Neil" is
  		// written as "O''Neil".
  		String quoteescape=requote.subst(replace,"''",RE.REPLACE_ALL);
  		
  		
  		
  		s = re.subst(s, quoteescape,RE.REPLACE_ALL);
  	}
  	return s;
  }
  
  /**
   * Returns "-1" until testDBConnection's query has set a value.
   */
  public String getMax(){
  	return this.max;
  }
}
